package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalterel.Fragment.StandardVideoFragment;
import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YoutubeThumbnailActivityNewTest extends ScreenTest {

    private Bundle page(YoutubeThumbnailActivityNew activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.linearPager);
        assertEquals(StandardVideoFragment.class, page.getClass());
        assertEquals(page.getView().getParent(), activity.findViewById(R.id.linearPager));
        return page.getArguments();
    }

    @Test
    public void showsTeacherAndGeneralVideosOfTheSubject() {
        signIn("parent-token");
        Intent intent = new Intent(context, YoutubeThumbnailActivityNew.class)
                .putExtra("dalterel.intent.extra.SUBJECT", "MATHEMATICS")
                .putExtra("dalterel.intent.extra.SUBID", "1")
                .putExtra("dalterel.intent.extra.CLASS_ID", "1");
        YoutubeThumbnailActivityNew activity = Robolectric.buildActivity(YoutubeThumbnailActivityNew.class, intent).setup().get();
        assertEquals("Mathematics Videos", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Teacher Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("General Videos", tabs.getTabAt(1).getText().toString());

        Bundle teacher = page(activity);
        assertEquals("1", teacher.getString("dalterel.intent.extra.CLASS_ID"));
        assertEquals("1", teacher.getString("dalterel.intent.extra.SUBID"));
        assertEquals(true, teacher.getBoolean("dalterel.intent.extra.IS_SCHOOL_VIDEO"));

        tabs.getTabAt(1).select();
        Bundle general = page(activity);
        assertNotSame(teacher, general);
        assertEquals("1", general.getString("dalterel.intent.extra.CLASS_ID"));
        assertEquals("1", general.getString("dalterel.intent.extra.SUBID"));
        assertEquals(false, general.getBoolean("dalterel.intent.extra.IS_SCHOOL_VIDEO", true));

        tabs.getTabAt(0).select();
        assertEquals(true, page(activity).getBoolean("dalterel.intent.extra.IS_SCHOOL_VIDEO"));
    }
}
