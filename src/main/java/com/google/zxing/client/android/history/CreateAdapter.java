/*
 * Binds creation-history entries into the base adapter's item rows, filling the icon, text, type
 * label, favorite mark and edit-state controls from a CreateHistoryBean.
 */
package com.google.zxing.client.android.history;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.history.entity.HistoryBean;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;

public class CreateAdapter extends AbstractHistoryAdapter {
    public CreateAdapter(Context context) {
        super(context);
    }

    @Override
    protected void itemBind(RecyclerView.ViewHolder holder, HistoryBean historyBeans, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        CreateHistoryBean historyBean = (CreateHistoryBean) historyBeans;
        // Looks up the generator type by the stored type name; its icon and title resources are
        // used below.
        GeneratorTypes.GeneratorType type = GeneratorTypes.typeFromName(historyBean.getType());
        itemViewHolder.setLogoView(GeneratorTypes.getIconRes(type));
        // Shows the abstract text if it has any, and the full content if it is empty.
        itemViewHolder.setContent(TextUtils.isEmpty(historyBean.getAbstractData()) ? historyBean.getContent() : historyBean.getAbstractData());
        // A non-empty remark replaces the generator's title as the type label.
        itemViewHolder.setType(TextUtils.isEmpty(historyBean.getRemarks()) ? mContext.getResources().getString(GeneratorTypes.getTitleRes(type)): (historyBean.getRemarks()));
        // Only a favorite tag of 1 marks the row as a favorite.
        itemViewHolder.setFavoriteIcon(historyBean.getFavoriteTag() == 1);
        itemViewHolder.setMenuView();
        itemViewHolder.setSelector(historyBean.isSelect());
    }
}
