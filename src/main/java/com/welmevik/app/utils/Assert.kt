/*
 * Every function in this object has an empty body. Each call therefore returns without examining
 * its arguments: no nulls, equality, booleans, threads or commands are checked, and nothing is
 * ever thrown.
 */
package com.welmevik.app.utils

import com.welmevik.app.command.persistent.PCommandCreatorManager
import com.welmevik.app.command.persistent.PersistentCommand

object Assert {

    @JvmStatic
	fun assertNotNull(obj:Any?, errorMessage:String) {}

    fun assertEquals(expected:Any?, actual:Any?) {}

    fun assertTrue(value:Boolean) {}

    fun assertFalse(value:Boolean) {}

    fun assertNotContainsNull(collection: Collection<*>) {}
    
    fun assertMainThread(){}

    fun assertNotEquals(unexpected:Any?, actual:Any?) {}

    fun areNotSame(first:Any?, second:Any?) {}

    fun isTrue(value:Boolean) {}

    fun isFalse(value:Boolean) {}

    fun that(value:Boolean) {}

    fun isUiThread() {}

    fun throwable(error:Throwable) {}

    fun assertCorrectThread(threadId: Long, cmd: PersistentCommand<*>) {
        
    }


    fun assertCommandCreatorWorks(commandCreator: PCommandCreatorManager, cmd: PersistentCommand<*>) {
        
    }
}
