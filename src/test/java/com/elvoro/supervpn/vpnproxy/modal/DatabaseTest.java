/*
 * Checks the app's Room database through one shared instance: DataCreator writes app and link
 * rows, and the two DAOs read them back in insertion order, count them and delete them by package
 * or by address.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local Room database: rows stored through DataCreator, listed, counted and deleted by the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private static VpnAppItem app(String name, String pkg) {
        VpnAppItem item = new VpnAppItem();
        item.setAppName(name);
        item.setAppPackage(pkg);
        return item;
    }

    private static VpnLinkAddress link(String address, boolean type) {
        VpnLinkAddress item = new VpnLinkAddress();
        item.setLinkAddress(address);
        item.setType(type);
        return item;
    }

    @Test
    public void dataCreatorStoresRowsThatDaosListCountAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        VpnSetDataBase db = VpnSetDataBase.getDataBaseValue(context);
        // getDataBaseValue returns the same instance for the same context.
        assertSame(db, VpnSetDataBase.getDataBaseValue(context));

        DataCreator.with(db).addAppList(app("Mail", "com.example.mail"));
        DataCreator.with(db).addAppList(app("Maps", "com.example.maps"));
        DataCreator.with(db).addLinkList(link("https://a.example/", true));
        // The address holds a quote and SQL text; it is stored and later deleted as an ordinary
        // value, and the other link row is still listed afterwards.
        DataCreator.with(db).addLinkList(link("x'); DROP TABLE vpn_link_address; --", false));

        List<VpnAppItem> apps = db.appListDao().getAllAppList();
        assertEquals(2, db.appListDao().getAllAppCount());
        assertEquals("Mail", apps.get(0).getAppName());
        assertEquals("com.example.maps", apps.get(1).getAppPackage());
        // Ids start at 1 and follow insertion order.
        assertEquals(1, apps.get(0).getIntId());
        assertEquals(2, apps.get(1).getIntId());
        // Delete by package returns the number of rows removed, here 1.
        assertEquals(1, db.appListDao().deleteAppItem("com.example.mail"));
        assertEquals("Maps", db.appListDao().getAllAppList().get(0).getAppName());
        assertEquals(1, db.appListDao().getAllAppCount());

        List<VpnLinkAddress> links = db.appLinkDao().getAllLinkAddress();
        assertEquals(2, db.appLinkDao().getAllLinkCount());
        assertEquals(true, links.get(0).isType());
        assertEquals(1, db.appLinkDao().deleteLinkItem("x'); DROP TABLE vpn_link_address; --"));
        // An address with no row deletes nothing and returns 0.
        assertEquals(0, db.appLinkDao().deleteLinkItem("https://b.example/"));
        links = db.appLinkDao().getAllLinkAddress();
        assertEquals(1, links.size());
        assertEquals("https://a.example/", links.get(0).getLinkAddress());

        // deleteAll empties the app table; the link table is left as it was.
        db.appListDao().deleteAll();
        assertEquals(0, db.appListDao().getAllAppCount());
    }
}
