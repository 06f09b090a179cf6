/*
 * Opens ClassifyTalkActivity for one category the way the router does, passing the tag id and name
 * as extras, and waits until its list holds that category's published talks.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTalkActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void aCategoryListsItsPublishedTalks() throws Exception {
        // as Router.gotoClassifyTalks starts it; data.json: tag 81 "家庭" has talks 101 and 103
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ClassifyTalkActivity.class)
                .putExtra("ik-tid", 81).putExtra("ik-tname", "家庭");
        ClassifyTalkActivity activity = Robolectric.buildActivity(ClassifyTalkActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.classify_list_view);
        // The count of 2 is the two talks of tag 81; MemoryTestSupport.await throws after 10 s if
        // the adapter never reaches it.
        MemoryTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
