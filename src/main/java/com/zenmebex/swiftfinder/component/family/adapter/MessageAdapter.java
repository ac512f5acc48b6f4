package com.zenmebex.swiftfinder.component.family.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.PlaceMsgView;
import com.zenmebex.swiftfinder.component.family.model.MessageMultiItemModel;

import java.util.List;

/**
 * The message list: a day header above the messages of that day, each message shown as a
 * PlaceMsgView card.
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter<MessageMultiItemModel, BaseViewHolder> {

    public MessageAdapter(@Nullable List<MessageMultiItemModel> data) {
        super(data);
        addItemType(MessageMultiItemModel.ITEM_DAY, R.layout.item_message_day);
        addItemType(MessageMultiItemModel.ITEM_MESSAGE, R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageMultiItemModel item) {
        switch (item.getItemType()) {
            case MessageMultiItemModel.ITEM_DAY:
                helper.setText(R.id.tv_day, item.getDay());
                break;
            case MessageMultiItemModel.ITEM_MESSAGE:
                ((PlaceMsgView) helper.getView(R.id.place_view)).showMsg(item.getPlacesModel());
                break;
            default:
                break;
        }
    }
}
