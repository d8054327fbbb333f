/*
 * Binds the header of a post's detail screen: menu name, subject, a more-actions button, a
 * translate toggle and a share button. The constructor looks up the views once and tints the menu
 * name and translate icon with the theme's primary color. bind fills the text and wires each
 * control to the detail screen view passed in, so it must run again whenever the article changes.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.ViewClickListener;
import com.naver.plug.moot.ui.articledetail.ArticleDetailModel;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class DetailHeaderViewHolder {
    private final TextView menuName;
    private final View moreActions;
    private final TextView subject;
    private final ImageView translate;
    private final ImageView share;

    public DetailHeaderViewHolder(View headerView) {
        menuName = (TextView) headerView.findViewById(R.id.menu_name);
        moreActions = headerView.findViewById(R.id.more_actions);
        subject = (TextView) headerView.findViewById(R.id.subject);
        translate = (ImageView) headerView.findViewById(R.id.translate);
        share = (ImageView) headerView.findViewById(R.id.share);

        SdkConfig.getTheme().applyPrimaryColor(menuName);
        SdkConfig.getTheme().applyPrimaryColor(translate);
    }

    public void bind(
            final MootArticleDetailFragmentView view,
            final ArticleDetailModel article) {
        // With no screen view, nothing is bound, and any listeners from an earlier bind stay in
        // place.
        if (view == null) {
            return;
        }

        menuName.setText(article.getMenuName());
        // The text color is set again on every bind, on top of the tint applied in the
        // constructor.
        menuName.setTextColor(SdkConfig.getTheme().primaryColor);
        menuName.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The click asks the detail screen to open the article's menu, not only the menu
                // name that is shown.
                view.openMenu(article.getMenu());
            }
        });

        subject.setText(article.getSubject());

        this.moreActions.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The click is logged first, then the screen is given the clicked view, which can
                // serve as the anchor for the actions it shows.
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_OPTIONS_MORE);
                view.showMoreActions(v);
            }
        });

        // The icon appears only when translation is enabled in the SDK config; its activated state
        // reflects whether the article is shown translated.
        translate.setVisibility(SdkConfig.isTranslationEnabled() ? View.VISIBLE : View.GONE);
        translate.setActivated(article.isTranslated());
        translate.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                view.toggleTranslation();
            }
        });

        // 공유버튼
        share.setVisibility(TextUtils.isEmpty(article.getShareUrl()) ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so the button is hidden when the article has
        // no share URL and can only be clicked when one exists.
        share.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_SHARE);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, article.getShareUrl());
                // The send intent is wrapped in a chooser with no title, so the system app picker
                // is shown each time.
                Intent chooser = Intent.createChooser(intent, null);
                // The chooser is started from the detail screen's own context.
                view.getContext().startActivity(chooser);
            }
        });
    }
}
