/*
 * Robolectric tests for the article list opened from the main screen's title-bar icon. They cover
 * rows loaded from the guide server, day labels and greyed past articles, pull-to-refresh and
 * load-more on the SmartRefreshLayout, and the detail screen. Other tests hand onArticle
 * ArticleData built here. That data is tied to a Request the activity itself made for a given
 * RequestType, so replacing, appending and paging are checked without the network. Rows are read
 * by scrolling the RecyclerView and laying it out again, so that any position gets a view holder.
 * pull imitates a finger drag by dispatching touch events to the refresh layout.
 */
package com.norvodex.secnicguid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.adapter.ArticleAdapter;
import com.norvodex.secnicguid.entry.ArticleData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.http.ResultType;
import com.norvodex.secnicguid.util.DateFormat;
import com.norvodex.secnicguid.util.JsonUtils;
import com.norvodex.secnicguid.util.RecyclerViewHelper1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The xxhdpi qualifier gives 3 px per dp, which the pixel sizes checked in the divider test depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ArticleActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void newsIconOpensArticlesGroupedByDayThatRefreshAndOpenTheirDetail() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_titleBar_left).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());

        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits for the first page from the server, which arrives on another thread.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 20000);
        List<String> titles = rowTexts(rv, R.id.tvContent);
        // Titles come out in the order the server lists them.
        assertEquals("[青川景区门票优惠政策, 节假日景区限流公告, 唐家河大熊猫监测新发现, 东河口遗址公园步道维护通知, 唐家河春季观鸟季开幕]",
                titles.toString());
        // One day label per day: the two articles of the same day share the first one's label.
        assertEquals(View.VISIBLE, row(rv, 1, R.id.tvTime).getVisibility());
        // Row 2 falls on row 1's day, so its label is kept in the layout but hidden.
        assertEquals(View.INVISIBLE, row(rv, 2, R.id.tvTime).getVisibility());
        // The two articles past their date are greyed, the others not.
        assertEquals(Color.parseColor("#ff333333"), ((TextView) row(rv, 0, R.id.tvContent)).getCurrentTextColor());
        // Rows 3 and 4 are the past articles. Both their title and their read-all text take the
        // grey.
        assertEquals(Color.parseColor("#cccccc"), ((TextView) row(rv, 3, R.id.tvContent)).getCurrentTextColor());
        assertEquals(Color.parseColor("#cccccc"), ((TextView) row(rv, 4, R.id.tvReadAll)).getCurrentTextColor());

        // A pull down reloads the list, replacing its rows; all fit one page, so a pull up asks for nothing.
        List<?> before = new ArrayList<>(dataList(rv));
        SmartRefreshLayout srl = activity.findViewById(R.id.srl);
        pull(srl, 600);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 5
                && dataList(rv).get(0) != before.get(0), 20000);
        // Five rows fitting one page leave load-more switched off after the refresh.
        assertFalse(srl.isEnableLoadmore());
        pull(srl, -600);
        // A condition that is already true idles the main looper once and returns at once, so
        // anything posted by the pull up runs before the count is checked.
        TestSupport.idleUntil(() -> true, 300);
        assertEquals(5, rv.getAdapter().getItemCount());

        row(rv, 1, R.id.flGoDetail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The article passed as the json extra is parsed back, so the expected date comes from the
        // same formatter and pattern the detail screen uses.
        ArticleData.PageBean.ListBean bean = JsonUtils.parseJson(detail.getStringExtra("json"),
                ArticleData.PageBean.ListBean.class);
        ArticleDetailActivity shown = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        assertEquals("节假日景区限流公告", ((TextView) shown.findViewById(R.id.tvArticleTitle)).getText().toString());
        assertEquals("节假日期间各景区实行预约限流，请提前预约入园。",
                ((TextView) shown.findViewById(R.id.tvArticleContent)).getText().toString());
        assertEquals(DateFormat.getFormatDate(bean.getCreateTime(), "yyyy-MM-dd"),
                ((TextView) shown.findViewById(R.id.tvArticleTime)).getText().toString());
    }

    @Test
    public void answersReplaceOrAppendByRequestTypeAndLoadMoreAsksForTheNextPage() {
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        View empty = activity.findViewById(R.id.nonDataView);
        // The first page from the server must be in before the test's own answers, or it could
        // land after them and change the rows.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 5, 20000);
        List<String> pages = new ArrayList<>();

        // The pages list records the page parameter of each request, in order. REFRESH asks for 1,
        // then the two MOREs ask for 2 and 3.
        answer(activity, RequestType.REFRESH, 3, pages, "a", "b");
        assertEquals("[a, b]", titles(rv).toString());
        answer(activity, RequestType.MORE, 3, pages, "c");
        assertEquals("[a, b, c]", titles(rv).toString());
        // An empty MORE answer keeps the rows and the list stays visible.
        answer(activity, RequestType.MORE, 3, pages);
        assertEquals("[a, b, c]", titles(rv).toString());
        assertEquals(View.VISIBLE, rv.getVisibility());
        // An empty refresh shows the empty view; the rows stay behind it.
        answer(activity, RequestType.REFRESH, 3, pages);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        // INIT appends like MORE: d joins the three rows still held behind the empty view.
        answer(activity, RequestType.INIT, 3, pages, "d");
        assertEquals("[a, b, c, d]", titles(rv).toString());
        assertEquals(View.VISIBLE, rv.getVisibility());
        answer(activity, RequestType.INIT, 3, pages);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Load-more asks for the page after the last one; INIT and REFRESH start again at 1.
        assertEquals("[1, 2, 3, 1, 1, 1]", pages.toString());
    }

    @Test
    public void loadMoreSwitchesOffAtTheLastPageAndAnErrorShowsItsToast() {
        // The activity is only created, not started or resumed; the answers below are handed in
        // directly.
        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class).create();
        ArticleActivity activity = controller.get();
        SmartRefreshLayout srl = activity.findViewById(R.id.srl);
        // The first answer, of two pages, leaves load-more on; the second page switches it off.
        answer(activity, RequestType.INIT, 2, new ArrayList<>(), "a");
        assertTrue(srl.isEnableLoadmore());
        answer(activity, RequestType.MORE, 2, new ArrayList<>(), "b");
        assertFalse(srl.isEnableLoadmore());

        // The failure is carried in the body's code of -1 under a SUCCESS result type. Its msg
        // becomes the toast, and the empty view is shown.
        ArticleData failed = new ArticleData();
        failed.setCode(-1);
        failed.setMsg("网络请求超时");
        activity.onArticle(new Result<>(activity.article(RequestType.REFRESH), failed, ResultType.SUCCESS));
        assertEquals("网络请求超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonDataView).getVisibility());
    }

    @Test
    public void theTabsListHelperKeepsTheRefreshItsCallerTurnedOnAndDrawsDividersInTheirSpace() {
        ArticleActivity activity = Robolectric.setupActivity(ArticleActivity.class);
        // The helper gets its own inflated layout, apart from the activity's list.
        SmartRefreshLayout srl = (SmartRefreshLayout) View.inflate(activity, R.layout.view_common_recyclerview_layout, null);
        RecyclerViewHelper1<ArticleData.PageBean.ListBean> helper = new RecyclerViewHelper1<>(srl);
        ColorDrawable line = new ColorDrawable(Color.GRAY);
        helper.setDivider(line).setAdapter(new ArticleAdapter(activity, new ArrayList<>()));
        // Refresh is turned on before the helper is told about the data. The pull below checks
        // that the helper has left it on.
        srl.setEnableRefresh(true);
        List<String> asked = new ArrayList<>();
        srl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            public void onLoadmore(RefreshLayout layout) {
            }

            public void onRefresh(RefreshLayout layout) {
                asked.add("refresh");
            }
        });
        List<ArticleData.PageBean.ListBean> rows = new ArrayList<>();
        rows.add(new ArticleData.PageBean.ListBean());
        rows.add(new ArticleData.PageBean.ListBean());
        // A null body with an INIT request and two rows; only the rows are passed as the list's
        // data.
        helper.notifyDataSetChanged(new Result<>(activity.article(RequestType.INIT), null, ResultType.SUCCESS), rows);
        pull(srl, 600);
        assertEquals("[refresh]", asked.toString());

        // The default 0.5 dp (2 px here) below the first row, reserved by the divider, is drawn.
        srl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        srl.layout(0, 0, 1080, 1920);
        srl.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // 0.5 dp is 1.5 px here, rounded up to 2. The divider's bounds start at the first row's
        // bottom and are 2 px high.
        assertEquals(helper.getmRv().getChildAt(0).getBottom() + 2, line.getBounds().bottom);
        assertEquals(2, line.getBounds().height());
    }

    /** Hands the activity the server's answer, of totalPage pages, to its own request of that type. */
    private static void answer(ArticleActivity activity, RequestType type, int totalPage, List<String> pages,
                               String... titles) {
        // The request is made by the activity, so it carries the page the activity would ask for
        // next; that page is recorded before the answer is given.
        Request<ArticleData> request = activity.article(type);
        pages.add(request.getParmMap().get("page"));
        ArticleData data = new ArticleData();
        data.setPage(new ArticleData.PageBean());
        // totalPage is what decides whether load-more stays on after this answer.
        data.getPage().setTotalPage(totalPage);
        data.getPage().setList(new ArrayList<ArticleData.PageBean.ListBean>());
        for (String title : titles) {
            ArticleData.PageBean.ListBean bean = new ArticleData.PageBean.ListBean();
            bean.setTitle(title);
            data.getPage().getList().add(bean);
        }
        activity.onArticle(new Result<>(request, data, ResultType.SUCCESS));
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (Object bean : dataList(rv)) {
            titles.add(((ArticleData.PageBean.ListBean) bean).getTitle());
        }
        return titles;
    }

    private static List<?> dataList(RecyclerView rv) {
        // Cast to the app's BaseAdapter to read the rows behind the list rather than its views.
        return ((com.norvodex.secnicguid.adapter.BaseAdapter<?>) rv.getAdapter()).getDataList();
    }

    /** The view of the row at that position, scrolled into the list as a user's swipe would. */
    private static <T extends View> T row(RecyclerView rv, int position, int id) {
        // The scroll only takes effect at the next layout, so the list is measured and laid out
        // again at its current size. Without this, findViewHolderForAdapterPosition gives null for
        // rows off screen.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static List<String> rowTexts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i, id)).getText().toString());
        }
        return texts;
    }

    /** A finger drag over the refresh layout: down, moves by dy, up. */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts from the centre of the view.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves, 10 ms apart, each go a quarter of dy further. With dy 600 the finger is at
        // y+150, +300, +450 and +600; a negative dy drags upward for load-more.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
