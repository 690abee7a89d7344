/*
 * Wraps a game component whose implementation is named in clazz and built by reflection.
 * getInstance caches it behind a soft reference. initGame takes the Application with app, user and
 * area settings plus launch and background-music flags, and startGameActivity opens the game from
 * a Context. No listener is defined, so callers get no callback from either method.
 */
package api.ttgame;

import android.app.Application;
import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Game_API_TT {
    /**
     * Unlike the ad loaders, this names a class in a different package, and it can still be
     * reassigned before a cache miss.
     */
    public static String clazz = "com.toutiaogame.library.TT_Game";

    public static SoftReference<Game_API_TT> sf;

    public abstract void initGame(Application application,String app_id,String app_name,
                                  String app_secret_key,String csj_app_id,String appver,
                                  String user_id, String user_server,String user_nick,
                                  String area,String extras,boolean enable_laucnch, boolean enable_bgm);
    public abstract void startGameActivity(Context context);

    /**
     * Returns null if the named class is missing or fails to instantiate, so callers must check
     * before calling initGame.
     */
    public static synchronized Game_API_TT getInstance() {
        Game_API_TT game = null;
        if (sf == null || sf.get() == null) {
            try {
                // Only the four caught exception types are swallowed; other failures propagate to
                // the caller.
                game = (Game_API_TT) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (game != null) {
                sf = new SoftReference<>(game);
                return game;
            }
        }
        // A failed build falls through to here and returns null unless sf still holds an object.
        if (sf != null) game = sf.get();
        return game;
    }
}
