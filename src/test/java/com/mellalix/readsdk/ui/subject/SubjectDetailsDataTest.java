package com.mellalix.readsdk.ui.subject;

import android.app.Activity;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SubjectGroupEty;
import com.mellalix.readsdk.ety.SubjectInfoEty;
import com.mellalix.readsdk.ui.subject.presenter.SubjectDetailsPresenter;
import com.mellalix.readsdk.ui.subject.presenter.SubjectFormatPresenter;
import com.mellalix.readsdk.ui.subject.view.ISubjectDetailsView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A topic page: its info and groups, then each group's resources as SubjectFormatView asks for them. */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailsDataTest {

    /**
     * Set only by the view callbacks and null until an answer arrives; the tests await them
     * becoming non-null.
     */
    private SubjectInfoEty info;
    private String failure;
    private List<ColumnResEty> resources;

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    private final ISubjectDetailsView view = new ISubjectDetailsView() {
        @Override
        public void loadSubjectDetails(SubjectInfoEty subjectInfo) {
            info = subjectInfo;
        }

        @Override
        public void loadSubjectDetailFail(int errorCode, String val) {
            // Kept as "code:val" so the assertion can check the code's prefix.
            failure = errorCode + ":" + val;
        }
    };

    @Test
    public void aTopicShowsItsGroupsAndTheirResources() throws Exception {
        ReadSdkStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SubjectDetailsPresenter(activity, view).qryTopicInfo(81);
        assertTrue(ReadSdkStart.await(() -> info != null));
        SubjectGroupEty group = info.getTopicGroupList().get(0);
        assertEquals("原著", group.getName());

        // Arguments in the order SubjectFormatView passes them: group id, topic id, resource
        // count, page 1.
        new SubjectFormatPresenter(activity, list -> resources = list)
                .qryTopicGroupResList(group.getGroupId(), group.getTopicId(), group.getResNum(), 1);
        assertTrue(ReadSdkStart.await(() -> resources != null));
        assertEquals(2, resources.size());
        assertEquals("三国演义（有声）", resources.get(1).getResourceInfo().getName());
    }

    @Test
    public void anUnknownTopicFails() throws Exception {
        ReadSdkStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Topic 99 is not among the server's topics.
        new SubjectDetailsPresenter(activity, view).qryTopicInfo(99);
        assertTrue(ReadSdkStart.await(() -> failure != null));
        // Only the code is pinned; the message text is passed as the assertion message to show on
        // failure.
        assertTrue(failure, failure.startsWith("9999:"));
    }
}
