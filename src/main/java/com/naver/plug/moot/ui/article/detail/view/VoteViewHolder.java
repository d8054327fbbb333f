package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/** A post's vote: its question and a checkable row per choice with its count; a tap gives or takes back the player's vote. */
public class VoteViewHolder {

    /** Sends the player's vote (or its taking back) on a choice. */
    public interface VoteListener {
        void onVote(MootArticleDetailFragmentView view, long postId, Post.Content.Poll poll, Post.Content.Poll.Subject subject);
    }

    private final TextView title;
    private final LinearLayout subjects;

    public VoteViewHolder(View itemView) {
        title = itemView.findViewById(R.id.vote_title);
        subjects = itemView.findViewById(R.id.vote_subjects);
    }

    public void bind(final MootArticleDetailFragmentView view, final MootPoll poll, final VoteListener listener) {
        title.setText(poll.poll.getTitle());
        // Choice rows are built anew on every bind, so the old ones must go first or a rebound row
        // would list them twice.
        subjects.removeAllViews();
        for (final Post.Content.Poll.Subject subject : poll.poll.getSubjects()) {
            CheckBox choice = new CheckBox(subjects.getContext());
            choice.setText(view.getContext().getString(R.string.vote_subject, subject.getText(), subject.getVoteCount()));
            // A box starts checked when the player's vote is already on this choice.
            choice.setChecked(poll.poll.isMyVote(subject.getSubjectNo()));
            // By the time the click listener runs, the CheckBox has already toggled, so isChecked
            // says whether the player now gives the vote or takes it back.
            choice.setOnClickListener(v -> view.getAdapter().toggleVote(listener, ((CheckBox) v).isChecked(), poll.postNo, poll.poll, subject));
            subjects.addView(choice);
        }
    }
}
