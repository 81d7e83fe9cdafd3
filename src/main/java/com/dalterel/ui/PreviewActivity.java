/*
 * Shows a read-only preview of an item passed in the launching intent's extras. onCreate binds the
 * views, sets up the toolbar and hands the bundle to populateFromBundle. That method fills the
 * text fields and hides each label and value pair whose extra is missing or empty, then adds tiles
 * to the image strip. addImages clears the strip and adds one Glide-loaded thumbnail per URI, each
 * opening ImageFullViewActivity; addPdfView then appends one PDF icon that opens the file in an
 * external viewer. Both methods share the strip, so the image call must come first.
 */
package com.dalterel.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtDummyDate)
    TextView mTxtTime;
    @BindView(R.id.txtDate)
    TextView mTxtlblTime;
    @BindView(R.id.txtDummyDateCreated)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtDummyNotice)
    TextView mtxtDummyNoticeFor;

    @BindView(R.id.llImage)
    LinearLayout mLinearImage;

    @BindView(R.id.text_send_to)
    TextView mTxtSendTo;
    @BindView(R.id.layout_send_to)
    LinearLayout mTxtSendLayout;

    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtTClass)
    TextView mTxtClass;
    @BindView(R.id.textNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.text_detail_2)
    TextView txtDetailsPhoto;


    /**
     * The layout returned here must contain every id bound below, because binding throws on a
     * missing one.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the views of getLayoutId can be found; a missing
        // required id makes this call throw.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            // getSupportActionBar is non-null here because a toolbar was just installed as the
            // action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }
        // With no extras, nothing is filled in and the screen keeps its layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            bundle.getString("dalterel.intent.extra.CALL_FROM").equalsIgnoreCase("Work");

            populateFromBundle(bundle);
        }
    }


    /**
     * Appends one tile with a PDF icon after any image tiles and shows the attachments label;
     * tapping the tile opens the file at pdfPath in whatever app handles application/pdf.
     */
    private void addPdfView(String pdfPath) {
        ArrayList<Uri> imagesPDFList = new ArrayList<Uri>();


        //Add pdf to the image layout and specify the click behavior
        {
            txtDetailsPhoto.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the tile's root layout params are dropped and the
            // LinearLayout applies its defaults when the tile is added.
            View addView = inflater.inflate(
                    R.layout.image_view_home_work, null);

            ImageView imageView = (ImageView) addView
                    .findViewById(R.id.imageviewMain);
            View btnCross = addView.findViewById(R.id.btnCross);
            // The shared tile layout has a remove button, which is hidden because this screen is
            // read-only.
            btnCross.setVisibility(View.GONE);
            imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        File newFile = new File(pdfPath);
                        // If the file no longer exists, the tap does nothing.
                        if (newFile.exists()) {
                            // The authority is the package name plus ".provider" and must match
                            // the FileProvider the app declares; for a file outside that
                            // provider's configured paths getUriForFile throws
                            // IllegalArgumentException, which the outer catch logs.
                            Uri path = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", newFile);

                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Lets the receiving viewer read the content URI, which it could not
                            // open otherwise.
                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            pdfIntent.setDataAndType(path, "application/pdf");
                            try {
                                startActivity(pdfIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mLinearImage.addView(addView);
        }

    }
    /**
     * Title, date and from-date each show only when their extra exists and is non-empty. For
     * example, a DATE of "" hides both the date value and its label, while a present date only
     * sets the text and keeps the layout's visibility. The other fields are set without checks.
     */
    private void populateFromBundle(Bundle bundle) {
        if(bundle.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))){
            mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
            mTxtTitleDetail.setVisibility(View.VISIBLE);
            mTxtTitle.setVisibility(View.VISIBLE);
        }else{
            mTxtTitleDetail.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);
        }
        if(bundle.containsKey("dalterel.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("dalterel.intent.extra.DATE")))
            mTxtTime.setText(bundle.getString("dalterel.intent.extra.DATE"));
        else{
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }

        if(bundle.containsKey("dalterel.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("dalterel.intent.extra.FROM_DATE")))
            mTxtFromDate.setText(bundle.getString("dalterel.intent.extra.FROM_DATE"));
        else{
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }
        // The description is parsed as HTML, and the movement method makes any links in it
        // tappable.
        mTxtContent.setText(Html.fromHtml(bundle.getString("dalterel.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

        mTxtCreatedDate.setText(bundle.getString("dalterel.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(bundle.getString("dalterel.intent.extra.SUBJECT"));
        mTxtTeacher.setText(bundle.getString("dalterel.intent.extra.TEACHER"));
        mTxtClass.setText(bundle.getString("dalterel.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));
        // Images go first because addImages empties the strip; if it ran after addPdfView, the PDF
        // tile would be removed.
        addImages(bundle.getParcelableArrayList("dalterel.intent.extra.IMAGES"));
        // DOCUMENTS holds a single path string, so at most one PDF tile is added.
        if (bundle.containsKey(AppUtils.DOCUMENTS) && !TextUtils.isEmpty(bundle.getString(AppUtils.DOCUMENTS))) {

            String docs = bundle.getString(AppUtils.DOCUMENTS);
            addPdfView(docs);

        }
    }

    /**
     * Clears the strip, then, for a non-null and non-empty list, adds one tile per URI in list
     * order and shows the attachments label. A null or empty list leaves the strip empty and the
     * label unchanged.
     */
    private void addImages(ArrayList<Uri> images) {
        mLinearImage.removeAllViews();

        ArrayList<Uri> imagesList = new ArrayList<Uri>();

        if (null != images && images.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            for (int ii = 0; ii < images.size(); ii++) {

                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View addView = inflater.inflate(
                        R.layout.image_view_home_work, null);

                ImageView imageView = (ImageView) addView
                        .findViewById(R.id.imageviewMain);
                View btnCross = addView.findViewById(R.id.btnCross);
                btnCross.setVisibility(View.GONE);
                // Each thumbnail gets its list position as its view id, from 0 to size minus 1.
                imageView.setId(ii);
                // Placeholder that stays visible until Glide finishes loading the URI into the
                // same view.
                imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this).load(images.get(ii)).into(imageView);

                // The loop counter is copied into a final local so each listener keeps its own
                // position; for example, the third tile always opens images.get(2).
                final int index = ii;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = String.valueOf(images.get(index));
                        // The full-screen screen receives the URI as a string under
                        // AppUtils.IMAGE_URL.
                        startActivity(
                                new Intent(PreviewActivity.this, ImageFullViewActivity.class)
                                        .putExtra(AppUtils.IMAGE_URL, String.valueOf(images.get(index)))
                        );
                    }
                });
                mLinearImage.addView(addView);
            }
        }
    }


}
