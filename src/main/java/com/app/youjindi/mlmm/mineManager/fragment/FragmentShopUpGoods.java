/*
 * Creates the shared goods-list fragment with its page index stored in the arguments. All list,
 * request and state-change behaviour is inherited unchanged from FragmentTuiJianGoods.
 */
package com.app.youjindi.mlmm.mineManager.fragment;

import android.os.Bundle;

/**
 * 已上架商品, 逻辑同 FragmentTuiJianGoods
 */
public class FragmentShopUpGoods extends FragmentTuiJianGoods {

    public static FragmentShopUpGoods newInstance(int pageIndex) {
        FragmentShopUpGoods fragment = new FragmentShopUpGoods();
        Bundle bundle = new Bundle();
        bundle.putInt("PageIndex", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}
