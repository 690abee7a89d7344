package api

import android.content.Context
import api.txNative.NativeAPI_TX
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FacadeLoadingTest {

    /**
     * Clears the cached instance and restores the default class name, so each test loads from
     * scratch.
     */
    @After
    fun reset() {
        NativeAPI_TX.sf = null
        NativeAPI_TX.clazz = "api.txNative.TX_Native"
    }

    @Test
    fun absentImplementationGivesNull() {
        // With the default class name, getInstance gives null here rather than throwing.
        assertNull(NativeAPI_TX.getInstance())
    }

    @Test
    fun namedImplementationIsLoadedOnceAndKept() {
        // Pointing clazz at a test subclass makes getInstance create it by name. The second call
        // must return the same cached object.
        NativeAPI_TX.clazz = LoadedNative::class.java.name
        val first = NativeAPI_TX.getInstance()
        assertTrue(first is LoadedNative)
        assertSame(first, NativeAPI_TX.getInstance())
    }
}

class LoadedNative : NativeAPI_TX() {
    override fun loadNative(context: Context, num: Int, posid: String, callBack: LoadNativeCallBack) {}
}
