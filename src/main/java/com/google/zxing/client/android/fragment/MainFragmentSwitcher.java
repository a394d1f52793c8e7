/*
 * Keeps one fragment per tab and switches which one is visible. getFragmentByTag first reuses an
 * instance the FragmentManager already holds, then one cached in the map, and builds a new one
 * only if neither exists. showFragmentByTag hides the other tabs, adds or shows the target and
 * commits at once. A fragment is always added under its own tag, so later lookups by tag find it.
 */
package com.google.zxing.client.android.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Shows one of MainActivity's four tabs in main_layout's container; positions 0..3 follow TAGS.
 */
public class MainFragmentSwitcher {
    private static final String[] TAGS = {"scanfragment", "generatorfragment", "historyfragment", "settingfragment"};
    private final FragmentManager fragmentManager;
    private final Map<String, Fragment> fragments = new HashMap<>();

    public MainFragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Fragment showLastFragment(int position) {
        // position must be 0..3; any other value throws ArrayIndexOutOfBoundsException.
        return showFragmentByTag(TAGS[position]);
    }

    public Fragment showFragmentByTag(String tag) {
        Fragment fragment = getFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String other : TAGS) {
            Fragment shown = fragmentManager.findFragmentByTag(other);
            if (shown != null && shown != fragment) {
                // A copy the system restored under this tab's own tag gives way to the singleton.
                if (other.equals(tag)) {
                    transaction.remove(shown);
                } else {
                    transaction.hide(shown);
                }
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
            // Shown again, the history tab reloads both lists with the rows stored now.
            if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).reset();
            }
        } else {
            transaction.add(R.id.main_fragment_container, fragment, tag);
        }
        // commitNow applies the transaction before returning, so the returned fragment is already
        // added or shown.
        transaction.commitNow();
        return fragment;
    }

    public Fragment getFragmentByTag(String tag) {
        // The history tab is always the singleton, which MainActivity's back key and
        // HistoryDeleter reach.
        Fragment fragment = "historyfragment".equals(tag) ? HistoryFragment.create() : fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fragments.get(tag);
        }
        if (fragment == null) {
            if ("scanfragment".equals(tag)) {
                fragment = new ScanFragment();
            } else if ("generatorfragment".equals(tag)) {
                fragment = new GeneratorFragment();
            } else {
                // Every tag other than the first three, including unknown ones, gets the settings
                // tab.
                fragment = SettingFragment.getInstance();
            }
        }
        // Stored even when the manager supplied the fragment, so the map always holds the latest
        // instance for each tag.
        fragments.put(tag, fragment);
        return fragment;
    }
}
