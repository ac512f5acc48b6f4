package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

/**
 * The action panel that opens over a row of the things list: the object's name with edit, delete
 * and close buttons, and three action icons with a label under each. The first two start as the
 * tag's separation alert and ring actions; the third shows once it is given an icon or a label.
 */
public class ThingsActionView extends LinearLayout {
    private final TextView titleView;
    private final ImageView editIcon;
    private final TextView firstIcon;
    private final TextView secondIcon;
    private final TextView thirdIcon;
    private OnIconClickListener onIconClickListener;
    private OnCloseClickListener onCloseClickListener;

    public interface OnIconClickListener {
        void onFirstIconClick();

        void onSecondIconClick();

        void onEditIconClick();

        void onDeleteIconClick();
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public ThingsActionView(Context context) {
        this(context, null);
    }

    public ThingsActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DimensionUtil.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color1));
        titleView.setSingleLine(true);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editIcon = addHeaderIcon(header, ContextCompat.getDrawable(context, android.R.drawable.ic_menu_edit), R.string.edit);
        ImageView deleteIcon = addHeaderIcon(header, ContextCompat.getDrawable(context, R.drawable.icon_tag_delete), R.string.delete);
        ImageView closeIcon = addHeaderIcon(header, ContextCompat.getDrawable(context, R.drawable.ic_close_grey), R.string.close);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout icons = new LinearLayout(context);
        icons.setPadding(0, padding, 0, 0);
        firstIcon = addIcon(icons, ContextCompat.getDrawable(context, R.drawable.leash_off_new), context.getString(R.string.sep_alert_closed));
        secondIcon = addIcon(icons, ContextCompat.getDrawable(context, R.drawable.ic_ring), context.getString(R.string.ring_test));
        thirdIcon = addIcon(icons, null, null);
        thirdIcon.setVisibility(GONE);
        addView(icons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        firstIcon.setOnClickListener(v -> {
            if (onIconClickListener != null) {
                onIconClickListener.onFirstIconClick();
            }
        });
        secondIcon.setOnClickListener(v -> {
            if (onIconClickListener != null) {
                onIconClickListener.onSecondIconClick();
            }
        });
        editIcon.setOnClickListener(v -> {
            if (onIconClickListener != null) {
                onIconClickListener.onEditIconClick();
            }
        });
        deleteIcon.setOnClickListener(v -> {
            if (onIconClickListener != null) {
                onIconClickListener.onDeleteIconClick();
            }
        });
        closeIcon.setOnClickListener(v -> {
            if (onCloseClickListener != null) {
                onCloseClickListener.onCloseClick();
            }
        });
    }

    private ImageView addHeaderIcon(LinearLayout header, Drawable drawable, int description) {
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(drawable);
        icon.setContentDescription(getContext().getString(description));
        int size = DimensionUtil.dpToPx(getContext(), 32);
        int padding = DimensionUtil.dpToPx(getContext(), 6);
        icon.setPadding(padding, padding, padding, padding);
        header.addView(icon, new LayoutParams(size, size));
        return icon;
    }

    private TextView addIcon(LinearLayout row, Drawable drawable, String text) {
        TextView icon = new TextView(getContext());
        icon.setGravity(Gravity.CENTER);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        icon.setCompoundDrawablePadding(DimensionUtil.dpToPx(getContext(), 4));
        icon.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        icon.setText(text);
        row.addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return icon;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setFirstIcon(Drawable drawable) {
        firstIcon.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setFirstIconText(String text) {
        firstIcon.setText(text);
    }

    public void setSecondIcon(Drawable drawable) {
        secondIcon.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setSecondIconText(String text) {
        secondIcon.setText(text);
    }

    public void setThirdIcon(Drawable drawable) {
        thirdIcon.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        thirdIcon.setVisibility(VISIBLE);
    }

    public void setThirdIconText(String text) {
        thirdIcon.setText(text);
        thirdIcon.setVisibility(VISIBLE);
    }

    public void setEditIconVisibility(boolean visible) {
        editIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setThirdIconVisibility(boolean visible) {
        thirdIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The second icon's drawables (left, top, right, bottom); the icon itself is the top one, [1].
     */
    public Drawable[] getBeepDrawable() {
        return secondIcon.getCompoundDrawables();
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }
}
