package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvelio.qipeibao.MainTabHostActivity;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.TestSupport;
import com.torvelio.qipeibao.activity.BusinessMyLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FIXER's scratch (deleted after): a late 10029 answer after the tab switch to 来电记录. */
@RunWith(RobolectricTestRunner.class)
public class FixerScratchTest {
    @Test
    public void lateAnswer() throws Exception {
        final Store store = TestSupport.server().store;
        User shop = TestSupport.newUser("2");
        User cust = TestSupport.newUser("2");
        for (int i = 0; i < 2; i++) {
            CallRecord c = new CallRecord();
            c.id = String.valueOf(store.nextId());
            c.uid = cust.id;
            c.dianpuId = shop.id;
            c.mobile = shop.mobile;
            c.addTime = String.valueOf(System.currentTimeMillis() / 1000);
            store.calls.add(c);
        }
        StubServer.route("10029", new Api() {
            public void handle(Call c) throws Exception {
                store.wait(1500);
                RecordsApi.calls(c, true);
            }
        });
        TestSupport.signIn(shop);
        FragmentActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        int before = TestSupport.answered("10008");
        TestSupport.click(main, R.id.rb4_mine);
        TestSupport.waitForCall("10008", before);
        while (TestSupport.nextStarted() != null) {
        }
        TestSupport.click(main, R.id.frg_main_business_lianxi);
        Intent next = TestSupport.waitForStart(BusinessMyLinkActivity.class);
        BusinessMyLinkActivity b = Robolectric.buildActivity(BusinessMyLinkActivity.class, next).setup().get();
        final int b29 = TestSupport.answered("10029");
        TestSupport.click(b, R.id.rb1);
        final ListView list = (ListView) b.findViewById(R.id.autoListView);
        try {
            TestSupport.waitFor("2 rows", new TestSupport.Check() {
                public boolean ok() {
                    ListAdapter ad = list.getAdapter();
                    if (ad instanceof HeaderViewListAdapter) {
                        ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
                    }
                    System.out.println("FIXER rows " + ad.getCount());
                    return ad.getCount() == 2;
                }
            });
            TestSupport.waitFor("late 10029", new TestSupport.Check() {
                public boolean ok() {
                    return TestSupport.answered("10029") > b29;
                }
            });
            Thread.sleep(500);
            TestSupport.idle();
            ListAdapter ad = list.getAdapter();
            if (ad instanceof HeaderViewListAdapter) {
                ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
            }
            System.out.println("FIXER rows after late 10029: " + ad.getCount());
        } finally {
            StubServer.route("10029", new Api() {
                public void handle(Call c) throws Exception {
                    RecordsApi.calls(c, true);
                }
            });
        }
    }
}
