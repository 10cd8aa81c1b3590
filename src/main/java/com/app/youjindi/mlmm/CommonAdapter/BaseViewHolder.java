/*
 * Row holder used by CommonAdapter. getView looks up a child by id once and keeps it in a
 * SparseArray, and each set method goes through getView, so repeated binds of a recycled row skip
 * findViewById.
 */
package com.app.youjindi.mlmm.CommonAdapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

/**
 * 通用ViewHolder：按id缓存控件并提供常用的绑定方法
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a wrong type fails with
     * ClassCastException at that assignment; an id not in the row gives null.
     */
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setTitleText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    // 服务器图片：路径拼接在 APP_SERVER_SUO_URL 之后
    public void setTypeImage(int viewId, String imagePath) {
        ImageView imageView = getView(viewId);
        Glide.with(mContext)
                .load(BaseHuiApp.APP_SERVER_SUO_URL + imagePath)
                .apply(new RequestOptions().placeholder(R.drawable.ic_720x400))
                .into(imageView);
    }

    public void setImageUrl(int viewId, String imagePath) {
        // Delegates, so it also prefixes the server URL; pass a server path, not a full address.
        setTypeImage(viewId, imagePath);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    // 中划线（原价）
    public void setCenterLine(int viewId) {
        TextView textView = getView(viewId);
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing stay on
        // afterwards.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
