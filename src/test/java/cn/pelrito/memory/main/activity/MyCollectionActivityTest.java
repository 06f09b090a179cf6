/*
 * Opens MyCollectionActivity for the logged-in first user and waits until its list, which reuses
 * the classify_list_view id, shows exactly the talks that user has collected.
 */
package cn.pelrito.memory.main.activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void theCollectedTalksOfTheUserAreListed() throws Exception {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.classify_list_view);
        // data.json: user 1 has collected talk 102 only
        MemoryTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
