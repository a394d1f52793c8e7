/*
 * Hosts GeneratorFragment in a bare AppCompatActivity and checks its grid of 18 code types. Each
 * cell's title and icon must come from GeneratorTypes for the same index, and tapping a cell must
 * start the right screen with that index. tapCell is public and keeps one host per application, so
 * other tests can tap cells without rebuilding the fragment each time.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.barcodescan.activity.TextInputActivity;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.prisario.barcodescan.activity.generators.GeneratorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class GeneratorFragmentTest {

    static AppCompatActivity host() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // Adds the fragment straight into the content view with commitNow, so the grid exists as
        // soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GeneratorFragment()).commitNow();
        // Idling the looper lets the grid lay out its children, which tapCell reads through
        // getChildAt.
        ShadowLooper.idleMainLooper();
        return host;
    }

    /**
     * Cached between calls and tied to one application by the check in tapCell.
     */
    private static AppCompatActivity host;

    /** Taps the grid cell at position (in a host kept for the test's application) and returns the intent it started. */
    public static Intent tapCell(int position) {
        // Each test runs with a new application, so a host left from an earlier test is rebuilt
        // instead of reused.
        if (host == null || host.getApplication() != RuntimeEnvironment.getApplication()) {
            host = host();
        }
        GridView grid = host.findViewById(R.id.share_information);
        // Clicks the laid-out child at this position, with the position also passed as the item
        // id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void gridShowsEighteenTypesAndEachCellOpensItsScreen() {
        GridView grid = host().findViewById(R.id.share_information);
        // 18 types, indices 0 to 17, the same range typeFromIndex is asked for below.
        assertEquals(18, grid.getAdapter().getCount());
        for (int i = 0; i < 18; i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            GeneratorTypes.GeneratorType type = GeneratorTypes.typeFromIndex(i);
            // GeneratorFragment.TYPES must list the types in the same order as GeneratorTypes,
            // compared by toString.
            assertEquals(GeneratorFragment.TYPES[i], type.toString());
            assertEquals(grid.getContext().getString(GeneratorTypes.getTitleRes(type)),
                    ((TextView) cell.findViewById(R.id.share_item_name)).getText().toString());
            // The icon is compared by the resource id it was created from, not by its pixels.
            assertEquals(GeneratorTypes.getIconRes(type), shadowOf(((ImageView) cell.findViewById(R.id.share_item_icon))
                    .getDrawable()).getCreatedFromResId());
        }
        for (int i = 0; i < 18; i++) {
            Intent intent = tapCell(i);
            // Index 3 opens TextInputActivity and every other index opens the generator screen;
            // both carry the index under KEY_TYPE_INDEX.
            assertEquals(i == 3 ? TextInputActivity.class.getName() : GeneratorsActivity.class.getName(),
                    intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra(GeneratorFragment.KEY_TYPE_INDEX, -1));
        }
    }
}
