/*
 * Holds comments added through addItems and binds each to a row whose replies are rebuilt from the
 * comment's JSON reply text on every bind. Ownership decides which edit and delete controls show,
 * using the logged-in identity from SessionPrefs. Taps go to one OnCommentClickListener: reply,
 * update and every reply-level edit or delete go to onItemClick with the comment plus the target
 * id, name and row, while only the top-level delete uses onDeleteClick. A null subComment in
 * onItemClick means the tap was on the comment itself.
 */
package com.dalterel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalterel.R;
import com.dalterel.model.CommentItem;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Comments of a work or notice, each with its replies below it. Edit and delete are shown only
 * on the viewer's own comments and replies; an author is matched by its id and user type.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final Context context;
    private final OnCommentClickListener listener;
    /**
     * Changed only by addItems and clearItems, neither of which notifies; the caller must call
     * notifyDataSetChanged afterwards.
     */
    private final ArrayList<CommentItem> items = new ArrayList<>();

    public interface OnCommentClickListener {
        void onItemClick(View view, CommentItem obj, int position, View row, String id, String name, JsonObject subComment);

        void onDeleteClick(View view, CommentItem obj, int position);
    }

    public CommentAdapter(Context context, OnCommentClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addItems(ArrayList<CommentItem> comments) {
        items.addAll(comments);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * True when the author is the viewer, who posts as the teacher id for user type 2 and as
     * the user id otherwise.
     */
    private boolean isOwn(String userId, int userTypeId) {
        int userType = SessionPrefs.getUserType(context);
        String loggedInId = userType == 2 ? SessionPrefs.getTeacherId(context) : SessionPrefs.getUserId(context);
        // Both the user type and the id must match, so the same id under another user type is not
        // the viewer. For example a viewer of type 2 owns a comment of UserTypeId 2 whose UserId
        // equals the teacher id.
        return userTypeId == userType && loggedInId.equals(userId);
    }

    /**
     * The element's text, or "" when it is missing or JSON null.
     */
    private static String textOf(JsonElement element) {
        // Numbers come back as their text, so a numeric SubId 12 becomes "12".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CommentItem item = items.get(position);
        final String userName = item.getUser().getName();
        // Glide loads the author's photo into the row, showing the placeholder until it arrives.
        Glide.with(context).load(item.getUser().getPhotoPath(context)).placeholder(R.drawable.person_image_empty).into(holder.imgUser);
        holder.txtName.setText(userName);
        holder.txtComment.setText(item.getComment());
        holder.txtDate.setText(item.getFormattedDate());

        // Computed for every bind because rows are reused; one value drives both update and
        // delete.
        int ownVisibility = isOwn(item.getUserId(), item.getUserTypeId()) ? View.VISIBLE : View.GONE;
        holder.textUpdateComment.setVisibility(ownVisibility);
        holder.textDeleteComment.setVisibility(ownVisibility);

        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, item, holder.getAdapterPosition(), holder.itemView, item.getId(), userName, null);
            }
        };
        // Reply and update share one listener and pass a null subComment; the receiver tells them
        // apart by the view.
        holder.textReplyComment.setOnClickListener(commentListener);
        holder.textUpdateComment.setOnClickListener(commentListener);
        holder.textDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(view, item, holder.getAdapterPosition());
            }
        });

        // Cleared before the early return below: a reused row would otherwise still show the
        // replies of the comment it held before.
        holder.layoutReplies.removeAllViews();
        if (TextUtils.isEmpty(item.getReply())) {
            return;
        }
        // The reply text must hold a JSON array of objects; parse throws on malformed text and
        // getAsJsonArray on anything else.
        JsonArray replies = new JsonParser().parse(item.getReply()).getAsJsonArray();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (JsonElement element : replies) {
            final JsonObject subComment = element.getAsJsonObject();
            // Inflated without attaching so the parent's layout params apply; addView at the end
            // of the loop attaches it.
            final View replyRow = inflater.inflate(R.layout.row_comment_reply, holder.layoutReplies, false);
            final String subId = textOf(subComment.get("SubId"));
            JsonElement userDetails = subComment.get("SubUserDetails");
            // A missing or JSON null SubUserDetails gives an empty name rather than an exception.
            final String subName = userDetails == null || userDetails.isJsonNull() ? "" : textOf(userDetails.getAsJsonObject().get("Name"));
            ((TextView) replyRow.findViewById(R.id.txtReplyName)).setText(subName);
            ((TextView) replyRow.findViewById(R.id.txtReplyText)).setText(textOf(subComment.get("SubCommentText")));

            View textEdit = replyRow.findViewById(R.id.textEditCommentRep);
            View textDelete = replyRow.findViewById(R.id.textDeleteCommentRep);
            JsonElement subUserTypeId = subComment.get("UserTypeId");
            // Without a UserTypeId isOwn is not called and edit and delete stay hidden.
            boolean own = subUserTypeId != null && !subUserTypeId.isJsonNull()
                    && isOwn(textOf(subComment.get("UserId")), subUserTypeId.getAsInt());
            textEdit.setVisibility(own ? View.VISIBLE : View.GONE);
            textDelete.setVisibility(own ? View.VISIBLE : View.GONE);

            View.OnClickListener replyListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit and delete of a reply both arrive here with the reply's row, SubId,
                    // name and JSON, not through onDeleteClick.
                    listener.onItemClick(view, item, holder.getAdapterPosition(), replyRow, subId, subName, subComment);
                }
            };
            textEdit.setOnClickListener(replyListener);
            textDelete.setOnClickListener(replyListener);
            holder.layoutReplies.addView(replyRow);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgUser;
        final TextView txtName;
        final TextView txtComment;
        final TextView txtDate;
        final View textReplyComment;
        final View textUpdateComment;
        final View textDeleteComment;
        final LinearLayout layoutReplies;

        ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgUser);
            txtName = itemView.findViewById(R.id.txtName);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtDate = itemView.findViewById(R.id.txtCommentDate);
            textReplyComment = itemView.findViewById(R.id.textReplyComment);
            textUpdateComment = itemView.findViewById(R.id.textUpdateComment);
            textDeleteComment = itemView.findViewById(R.id.textDeleteComment);
            layoutReplies = itemView.findViewById(R.id.layoutReplies);
        }
    }
}
