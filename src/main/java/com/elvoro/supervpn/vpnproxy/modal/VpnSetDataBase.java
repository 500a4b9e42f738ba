/*
 * Room database holding the app list and link tables, reached through one process-wide instance
 * built lazily with double-checked locking.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {VpnAppItem.class, VpnLinkAddress.class}, version = 1, exportSchema = false)
public abstract class VpnSetDataBase extends RoomDatabase {

    public abstract VpnAppListDao appListDao();
    public abstract AppLinkDao appLinkDao();

    // Volatile, so a thread that sees a non-null value also sees the fully built database.
    private static volatile VpnSetDataBase INSTANCE;

    public static VpnSetDataBase getDataBaseValue(final Context context) {
        if (INSTANCE == null) {
            synchronized (VpnSetDataBase.class) {
                if (INSTANCE == null) {
                    // Uses the application context, so the singleton does not keep an activity
                    // alive.
                    RoomDatabase.Builder<VpnSetDataBase> builder = Room.databaseBuilder(context.getApplicationContext(), VpnSetDataBase.class, "vpn_database");
                    // Lets DAO calls run on the main thread; otherwise Room throws when it is
                    // queried there.
                    builder.allowMainThreadQueries();
                    INSTANCE = builder.build();
                }
            }
        }

        return INSTANCE;
    }

}
