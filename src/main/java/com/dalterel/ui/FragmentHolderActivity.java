/*
 * Hosts one of several screens inside a single activity, chosen by the frag_tag extra of the
 * launching intent. onCreate sets up the toolbar with an up arrow, then walks an if-else chain
 * that matches the tag ignoring case, reuses or creates the matching fragment, sets the action-bar
 * title, builds the fragment's arguments from the intent extras and puts the fragment into the
 * contentFrame container with replace. Some branches commit their own transaction and return,
 * while the rest fall through to one shared commit at the end. Back presses, including the toolbar
 * up arrow, are first offered to any fragment that implements BackHandler before the default
 * handling runs.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dalterel.Fragment.AdminContactFragment;
import com.dalterel.Fragment.AllTeacherTimeTableFragment;
import com.dalterel.Fragment.AttendanceReportFragment;
import com.dalterel.Fragment.CreateDiaryFragment;
import com.dalterel.Fragment.HomeworkNoticeFragment;
import com.dalterel.Fragment.NewHomeworkFragment;
import com.dalterel.Fragment.NewNoticeFragment;
import com.dalterel.Fragment.NewNoticeFragmentCoordinator;
import com.dalterel.Fragment.NewWarningCardFragment;
import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.Fragment.PreviousNoticeFragment;
import com.dalterel.Fragment.PreviousWarningCardFragment;
import com.dalterel.Fragment.StudentAttendanceCalendarFargment;
import com.dalterel.Fragment.StudentLeaveSummaryFragment;
import com.dalterel.Fragment.TeacherLeaveSummaryFragment;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BackHandler;
import core.base.ui.BaseActivity;

/**
 * Holds no fields of its own, so everything a screen needs arrives through the intent, and a
 * launch with different extras selects a different fragment.
 */
public class FragmentHolderActivity extends BaseActivity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The up arrow set here is handled in onOptionsItemSelected through android.R.id.home.
        if (hasToolbar()){
            setSupportActionBar(getToolbar());

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this,R.drawable.ic_up));
        }

        // These locals are shared by all branches, and fragmenttransaction stays assigned in the
        // branches that fall through so the shared tail can commit it.
        FragmentManager fragmentmanager;
        FragmentTransaction fragmenttransaction;
        Fragment fragment_page;
        // Only the AttendanceReport and PreviousHomework branches fill this bundle; the other
        // branches make their own Bundle, pass the intent extras as they are, or pass no arguments
        // at all.
        Bundle bundle=new Bundle();

        // With no extras at all, no fragment is added and contentFrame stays empty.
        if(getIntent().getExtras()!=null)
        {
            // frag_tag is required whenever extras exist, because equalsIgnoreCase is called on it
            // directly; PARENT_ID is read here but used only by the PreviousNoticeFragment branch.
            String fragment_Tag=getIntent().getExtras().getString("dalterel.intent.extra.frag_tag");
            String parent_Id = getIntent().getExtras().getString("dalterel.intent.extra.PARENT_ID");
            fragmentmanager=getSupportFragmentManager();

            // Branches are tested in order and matched ignoring case, so "attendancereport" also
            // selects this one. Each branch first looks for a fragment the manager already holds
            // under the tag, for example one restored after the activity is recreated, and creates
            // a new instance only when none is found.
            if(fragment_Tag.equalsIgnoreCase("AttendanceReport")){
                fragment_page=fragmentmanager.findFragmentByTag(fragment_Tag);

                if (fragment_page==null)
                {
                    fragment_page=new AttendanceReportFragment();
                }

                // Only the fallback title goes through AppUtils.localize, and a title with a name
                // uses a fixed English prefix, e.g. name "Class 5B" gives "Attendance - Class 5B".
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.name"))
                {
                    getSupportActionBar().setTitle("Attendance - "+getIntent().getExtras().getString("dalterel.intent.extra.name"));
                }
                else {
                    getSupportActionBar().setTitle(AppUtils.localize("Attendance"));
                }

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"AttendanceReport");

                // Bundle.getInt returns 0 when STUDENT_ID is absent, so the fragment then receives
                // 0. extra_activity_from is forwarded as it is and may be null.
                bundle.putInt("dalterel.intent.extra.STUDENT_ID",
                        getIntent().getExtras().getInt("dalterel.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from",getIntent().getExtras().getString("extra_activity_from"));
                fragment_page.setArguments(bundle);

            }
            else if(fragment_Tag.equalsIgnoreCase(PreviousHomeworkFragment.TAG)){
                // Mirrors the attendance branch with the same STUDENT_ID and extra_activity_from
                // arguments, but registers the fragment under PreviousHomeworkFragment.TAG and
                // uses a Homework title.
                fragment_page=fragmentmanager.findFragmentByTag(fragment_Tag);

                if (fragment_page==null)
                {
                    fragment_page=new PreviousHomeworkFragment();
                }

                if (getIntent().getExtras().containsKey("dalterel.intent.extra.name"))
                {
                    getSupportActionBar().setTitle("Homework - "+getIntent().getExtras().getString("dalterel.intent.extra.name"));
                }
                else {
                    getSupportActionBar().setTitle(AppUtils.localize("Homework"));
                }

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page, PreviousHomeworkFragment.TAG);

                bundle.putInt("dalterel.intent.extra.STUDENT_ID",
                        getIntent().getExtras().getInt("dalterel.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from",getIntent().getExtras().getString("extra_activity_from"));
                fragment_page.setArguments(bundle);
            }
            else if(fragment_Tag.equalsIgnoreCase("PreviousNoticeFragment")){

                fragment_page=fragmentmanager.findFragmentByTag(fragment_Tag);

                bundle=new Bundle();
                if (fragment_page==null)
                {
                    fragment_page=new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("dalterel.intent.extra.name"))
                {
                    getSupportActionBar().setTitle("Notice - "+getIntent().getExtras().getString("dalterel.intent.extra.name"));
                }
                else {
                    getSupportActionBar().setTitle(AppUtils.localize("Notice"));
                }

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"PreviousNoticeFragment");
                // The arguments hold only PARENT_ID, which is null when the intent lacks it.
                bundle.putString("dalterel.intent.extra.PARENT_ID", parent_Id);
                fragment_page.setArguments(bundle);
                // This branch makes the same setTransition(0) and commit() calls as the shared tail and returns, so
                // it never reaches the shared tail.
                fragmenttransaction.setTransition(0);
                fragmenttransaction.commit();
                return;

            }else if (fragment_Tag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)){
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                bundle=new Bundle();
                if (fragment_page==null)
                {
                    fragment_page=new AllTeacherTimeTableFragment();
                }

                // The title is fixed for this branch, whatever extras the intent carries.
                getSupportActionBar().setTitle(AppUtils.localize("Timetable"));
                // Here CLASS_ID must arrive as a decimal String and is parsed, e.g. "12" becomes
                // 12; a missing or non-numeric value makes parseInt throw NumberFormatException.
                // USER_TYPE is always "parent" for this screen.
                bundle.putInt("dalterel.intent.extra.CLASS_ID",Integer.parseInt(getIntent().getExtras().getString("dalterel.intent.extra.CLASS_ID")));
                bundle.putString("dalterel.intent.extra.USER_TYPE","parent");

                fragment_page.setArguments(bundle);
                fragmenttransaction = fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,AllTeacherTimeTableFragment.TAG);
                fragmenttransaction.setTransition(0);
                fragmenttransaction.commit();
                return;

            }
            else if(fragment_Tag.equalsIgnoreCase(NewNoticeFragment.TAG)){
                fragment_page=fragmentmanager.findFragmentByTag(fragment_Tag);

                bundle=new Bundle();
                if (fragment_page==null)
                {
                    fragment_page=new NewNoticeFragment();
                }

                // The fallback title here is the plural "Notices", while the coordinator branch
                // below falls back to "Notice".
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_NAME"))
                {
                    getSupportActionBar().setTitle("Notice - "+getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                }
                else {
                    getSupportActionBar().setTitle(AppUtils.localize("Notices"));
                }

                // CLASS_ID and TEACHER_CLASS_ID are read as ints and become 0 when absent, and
                // DATE is always true.
                bundle.putInt("dalterel.intent.extra.CLASS_ID",
                        getIntent().getExtras().getInt("dalterel.intent.extra.CLASS_ID"));
                bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("dalterel.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("dalterel.intent.extra.DATE", true);
                // is_admin and TEACHER_ID are copied only when present, so when the intent lacks
                // them the arguments have no such keys at all rather than false or null values.
                if(getIntent().getExtras().containsKey("dalterel.intent.extra.is_admin")){
                    bundle.putBoolean("dalterel.intent.extra.is_admin", getIntent().getExtras().getBoolean("dalterel.intent.extra.is_admin"));
                }
                if(getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_ID")){
                    bundle.putString("dalterel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.TEACHER_ID"));
                }
                fragment_page.setArguments(bundle);

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page, NewNoticeFragment.TAG);
                fragmenttransaction.setTransition(0);
                fragmenttransaction.commit();
                return;

            }

            else if(fragment_Tag.equalsIgnoreCase("CreateDiaryFragment")){
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                if(fragment_page==null){
                    fragment_page = new CreateDiaryFragment();
                }

                getSupportActionBar().setTitle("Planner - "+getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                // The whole extras bundle, frag_tag included, becomes the fragment's arguments.
                fragment_page.setArguments(getIntent().getExtras());

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"CreateDiaryFragment");
            }
            else if(fragment_Tag.equalsIgnoreCase("AdminNoteFragment")){
                // The tag AdminNoteFragment maps to AdminContactFragment. This branch and the two
                // leave branches below pass no arguments and use fixed titles.
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                if(fragment_page==null){
                    fragment_page = new AdminContactFragment();
                }

                getSupportActionBar().setTitle("Admin Note");


                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"AdminNoteFragment");
            }

            else if(fragment_Tag.equalsIgnoreCase("StudentLeaveFragment")){
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                if(fragment_page==null){
                    fragment_page = new StudentLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Student Leaves");

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"StudentLeaveFragment");
            }

            else if(fragment_Tag.equalsIgnoreCase("TeacherLeaveFragment")){
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                if(fragment_page==null){
                    fragment_page = new TeacherLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Teacher Leaves");

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"TeacherLeaveFragment");
            }
            else if(fragment_Tag.equalsIgnoreCase(NewHomeworkFragment.TAG)){
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                bundle = new Bundle();
                if(fragment_page==null){
                    fragment_page = new NewHomeworkFragment();
                }

                // Without CLASS_NAME this branch sets no title.
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_NAME"))
                {
                    getSupportActionBar().setTitle("Work - "+getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                }

                // Only TEACHER_CLASS_ID (0 if absent) and DATE are passed, and CLASS_ID is not
                // forwarded in this branch.
                bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID",
                            getIntent().getExtras().getInt("dalterel.intent.extra.TEACHER_CLASS_ID"));

                bundle.putBoolean("dalterel.intent.extra.DATE", true);
                fragment_page.setArguments(bundle);

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,NewHomeworkFragment.TAG);
            }
            else if(fragment_Tag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)){
                // Builds exactly the same arguments as the NewNoticeFragment branch, but registers
                // the coordinator fragment under its own tag and falls back to the singular title.
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                bundle = new Bundle();
                if(fragment_page==null){
                    fragment_page = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_NAME"))
                {
                    getSupportActionBar().setTitle("Notice - "+getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                }
                else {
                    getSupportActionBar().setTitle(AppUtils.localize("Notice"));
                }

                bundle.putInt("dalterel.intent.extra.CLASS_ID",
                        getIntent().getExtras().getInt("dalterel.intent.extra.CLASS_ID"));
                bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("dalterel.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("dalterel.intent.extra.DATE", true);
                if(getIntent().getExtras().containsKey("dalterel.intent.extra.is_admin")){
                    bundle.putBoolean("dalterel.intent.extra.is_admin", getIntent().getExtras().getBoolean("dalterel.intent.extra.is_admin"));
                }
                if(getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_ID")){
                    bundle.putString("dalterel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.TEACHER_ID"));
                }
                fragment_page.setArguments(bundle);

                fragmenttransaction=fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page, NewNoticeFragmentCoordinator.TAG);
                fragmenttransaction.setTransition(0);
                fragmenttransaction.commit();
                return;

            }else if(fragment_Tag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)){
                // A card_type of "W", in any letter case, gives the warning title, and any other
                // value gives the appreciation title; without card_type no title is set. The full
                // extras, card_type included, become the arguments.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("dalterel.intent.extra.card_type")){
                    if (getIntent().getExtras().getString("dalterel.intent.extra.card_type")
                            .equalsIgnoreCase("W")){
                        getSupportActionBar().setTitle("Warning Cards");
                    }else {
                        getSupportActionBar().setTitle("Appreciation Cards");
                    }
                }

                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                if (fragment_page == null){
                    fragment_page = new PreviousWarningCardFragment();
                }

                fragment_page.setArguments(getIntent().getExtras());
                fragmenttransaction = fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,PreviousWarningCardFragment.TAG);

            }else if (fragment_Tag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)){
                // The name extra becomes the whole title here, with no prefix.
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.name"))
                {
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("dalterel.intent.extra.name"));
                }
                else {

                    getSupportActionBar().setTitle("Student Attendance");
                }

                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);

                if (fragment_page == null){
                    fragment_page = new StudentAttendanceCalendarFargment();
                }

                fragment_page.setArguments(getIntent().getExtras());
                fragmenttransaction = fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,StudentAttendanceCalendarFargment.TAG);

            }else if (fragment_Tag.equalsIgnoreCase(NewWarningCardFragment.TAG)){
                // The title is always "Warning Cards", whatever card_type holds.
                getSupportActionBar().setTitle("Warning Cards");
                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);
                if (fragment_page == null){
                    fragment_page = new NewWarningCardFragment();
                }
                fragment_page.setArguments(getIntent().getExtras());
                fragmenttransaction = fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,NewWarningCardFragment.TAG);
            }else if (fragment_Tag.equalsIgnoreCase("HomeworkNoticeFragment")){
                // The fragment lists works when extra_activity_from is "Homework" and notices
                // otherwise, so the title names the same kind of list.
                String listTitle = "Homework".equalsIgnoreCase(getIntent().getExtras().getString("extra_activity_from")) ? "Homework" : "Notice";
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.name"))
                {
                    getSupportActionBar().setTitle(listTitle+" - "+getIntent().getExtras().getString("dalterel.intent.extra.name"));
                }
                else {
                    getSupportActionBar().setTitle(AppUtils.localize(listTitle));
                }

                fragment_page = fragmentmanager.findFragmentByTag(fragment_Tag);
                if (fragment_page == null){
                    fragment_page = new HomeworkNoticeFragment();
                }
                // The whole extras bundle is passed on as the fragment's arguments.
                fragment_page.setArguments(getIntent().getExtras());
                fragmenttransaction = fragmentmanager.beginTransaction();
                fragmenttransaction.replace(R.id.contentFrame,fragment_page,"HomeworkNoticeFragment");
            }else {return;}

            // Shared tail for the branches that did not return. Transition 0 is TRANSIT_NONE, so
            // there is no animation, and commit schedules the replace to run later on the main
            // thread. An unrecognised tag returns just before this point, leaving contentFrame
            // empty.
            fragmenttransaction.setTransition(0);
            fragmenttransaction.commit();
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so a BackHandler fragment can intercept it
     * just as it does the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fragments are asked in getFragments() order, and the first one whose handleBackPress returns
     * true stops the loop. If none returns true, or none implements BackHandler, the default back
     * handling runs; onCreate adds nothing to the back stack.
     */
    @Override
    public void onBackPressed() {
        boolean childFragmentHandlingBackPress = false;

        // give child fragments the first chance to consume the back press
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackHandler) {
                childFragmentHandlingBackPress = ((BackHandler) fragment).handleBackPress();
                if (childFragmentHandlingBackPress) {
                    break;
                }
            }
        }

        if (!childFragmentHandlingBackPress)
            super.onBackPressed();
    }

    /**
     * The returned layout must contain the contentFrame view that every replace call targets, or
     * running the transaction throws.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }
}
