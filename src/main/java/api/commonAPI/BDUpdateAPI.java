/*
 * Loads the update implementation named in clazz by reflection and keeps it behind a
 * SoftReference, so callers get the same object until memory pressure clears it and a new one is
 * built.
 */
package api.commonAPI;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class BDUpdateAPI {

    public static String clazz = "api.commonAPI.BaiduUpdate";
    public static SoftReference<BDUpdateAPI> sf;

    public synchronized static BDUpdateAPI getInstance() {
        BDUpdateAPI obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = (BDUpdateAPI) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                sf = new SoftReference<BDUpdateAPI>(obj);
                return obj;
            }
        }
        // Returns null when the class cannot be found or instantiated, since those errors are only
        // printed.
        return sf != null?sf.get():obj;
    }

    public abstract void update(Context context);

}
