/*
 * Displays one article on its own screen. BaseActivity calls getLayoutRes, injects the annotated
 * views, then runs initView for the title bar and initData, which rebuilds the article bean from
 * the intent and fills in the title, date, picture and body. The title bar's back arrow finishes
 * the screen.
 */
package com.norvodex.secnicguid.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.entry.ArticleData;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.DateFormat;
import com.norvodex.secnicguid.util.JsonUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文章详情
 * <p>
 * Shows the article that the list passed as JSON in the "json" extra: title, creation date,
 * picture and body text.
 */
public class ArticleDetailActivity extends BaseActivity {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.tvArticleTitle)
    private TextView mTvArticleTitle;
    @ViewInject(R.id.tvArticleTime)
    private TextView mTvArticleTime;
    @ViewInject(R.id.ivArticleImg)
    private ImageView mIvArticleImg;
    @ViewInject(R.id.tvArticleContent)
    private TextView mTvArticleContent;

    @Override
    public int getLayoutRes() {
        // Set here rather than in initView: BaseActivity reads this flag right after getLayoutRes
        // returns and before initView runs, so setting it later would leave the status bar text
        // light.
        isStatusTextColorDark = true;
        return R.layout.activity_article_detail;
    }

    @Override
    public void initView() {
        TitleBar.getTitleBar(this, "消息详情")
                .setLeftImage(R.drawable.icon_return);
        TitleBar.setStatusColor(mViewStatus);
    }

    @Override
    protected void initData() {
        String json = CommonUtils.getStringFromIntent(this, "json");
        // The extra holds one whole ListBean encoded as JSON, so its keys must match the bean's
        // field names.
        ArticleData.PageBean.ListBean bean = JsonUtils.parseJson(json, ArticleData.PageBean.ListBean.class);
        mTvArticleTitle.setText(bean.getTitle());
        // createTime is in epoch milliseconds; this pattern keeps only the day and drops the time
        // of day.
        mTvArticleTime.setText(DateFormat.getFormatDate(bean.getCreateTime(), "yyyy-MM-dd"));
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(bean.getImgUrl()).into(mIvArticleImg);
        mTvArticleContent.setText(bean.getContent());
    }

    /**
     * Bound to the left title bar image by the xUtils injection in BaseActivity.onCreate.
     */
    @Event(R.id.iv_titleBar_left)
    private void litchiOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
        }
    }
}
