/*
 * Opens goods management from the workbench and moves one item between the two pages of its
 * ViewPager. Page 1 starts with 代餐奶昔 and 膳食纤维粉, and page 0 with 轻体果蔬茶 and 燕麦能量棒. Putting 轻体果蔬茶 on
 * the shelf moves it to the end of page 1 and to the third row of the home hot list. Taking it off
 * restores both pages.
 */
package com.app.youjindi.mlmm.mineManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mineManager.controller.ShopManagerGoodsActivity;
import com.app.youjindi.mlmm.mineManager.controller.WorkbenchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shop goods management from the workbench, and the home hot list that follows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {

    /** Opens page `page` and waits for its list to show the goods titled `titles`. */
    private static View goods(Activity manager, int page, String... titles) {
        // Page 0 is selected by the left tab and any other page by the right one.
        manager.findViewById(page == 0 ? R.id.tvExercise_left : R.id.tvExercise_right).performClick();
        // The page's view comes from the adapter's fragment at that index, which must be the
        // fragment the pager shows.
        View v = ((TablayoutAdapter) ((ViewPager) manager.findViewById(R.id.vpExercise_plan)).getAdapter()).getItem(page).getView();
        // The wait ends only when the row count and every title match in order, so an extra,
        // missing or reordered item keeps it waiting.
        AppTestSupport.waitFor(() -> {
            if (count(v, R.id.recyclerView) != titles.length) return false;
            for (int i = 0; i < titles.length; i++) if (!titles[i].equals(text(row(v, R.id.recyclerView, i), R.id.tvShopGoods_title))) return false;
            return true;
        });
        return v;
    }

    private static void shelf(View page, int row, String toast) {
        View action = row(page, R.id.recyclerView, row).findViewById(R.id.tvShopGoods_action);
        // The button's label is the first two characters of the expected toast: 上架 for 上架成功, 下架
        // for 下架成功.
        assertEquals(toast.substring(0, 2), text(action, R.id.tvShopGoods_action));
        action.performClick();
        // The action is asynchronous, so the test waits for the toast rather than reading it at
        // once.
        AppTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void putOnShelfMovesToListedAndHomeThenBack() {
        login("1");
        MainActivity main = main();
        View mine = tab(main, 4);
        // Row 4 of the mine grid opens the workbench.
        row(mine, R.id.rvMine_type, 4).performClick();
        Activity bench = open(WorkbenchActivity.class);
        assertEquals("工作台", text(bench, R.id.tv_top_title));
        tap(bench.findViewById(R.id.llWork_goods));
        Activity manager = open(ShopManagerGoodsActivity.class);
        assertEquals("商品管理", text(manager, R.id.tv_top_title));
        goods(manager, 1, "代餐奶昔", "膳食纤维粉");
        shelf(goods(manager, 0, "轻体果蔬茶", "燕麦能量棒"), 0, "上架成功");
        goods(manager, 0, "燕麦能量棒");
        // The shelved item is now third on page 1, after the two already listed.
        View listed = goods(manager, 1, "代餐奶昔", "膳食纤维粉", "轻体果蔬茶");

        View home = tab(main, 0);
        // The home hot list follows the listed page: its count rises to 3, with the new item last.
        AppTestSupport.waitFor(() -> count(home, R.id.rvHome_hot) == 3);
        assertEquals("轻体果蔬茶", text(row(home, R.id.rvHome_hot, 2), R.id.tvHomeHot_title));

        // Row 2 of the listed page is the item just shelved; taking it off returns both pages to
        // their starting lists.
        shelf(listed, 2, "下架成功");
        goods(manager, 1, "代餐奶昔", "膳食纤维粉");
        goods(manager, 0, "轻体果蔬茶", "燕麦能量棒");
    }
}
