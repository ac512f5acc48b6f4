package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Compound row that shows an avatar, a name and a description. The three-argument constructor
 * reads initial values from the ItemView styleable attributes, then inflates view_item into itself
 * and binds the children. The setters then change what is shown.
 */
public class ItemView extends FrameLayout {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private Drawable resId;
    private String name;
    private String desc;

    public ItemView(@NonNull Context context) {
        this(context, null);
    }

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        // Styleable index 0 feeds the avatar, index 2 the name and index 1 the description; the
        // array is recycled right after.
        resId = a.getDrawable(0);
        name = a.getString(2);
        desc = a.getString(1);
        a.recycle();
        // Inflation and binding happen after the attributes are read, because initView pushes
        // those values into the children.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated layout a child of this FrameLayout.
        View itemview = inflater.inflate(R.layout.view_item, this, true);
        ButterKnife.bind(this, itemview);
        ivAvatar.setImageDrawable(resId);
        tvName.setText(name);
        tvDesc.setText(desc);
    }

    /**
     * Changes only the shown image; the field read from the attributes keeps its value.
     */
    public void setResId(Drawable resId) {
        ivAvatar.setImageDrawable(resId);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }
}
