/*
 * Runs the lookup inside a Promise.async block and switches to Executors.UI for the result. The
 * view gets the result through viewState.post.
 */
package com.welmevik.app.ui.chat.messages

import com.ixdetec.network.requests.SearchUserRequest
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.zentemex.ixdetec.proto2.PBSearchUserResponse
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import java.util.Locale
import org.slf4j.LoggerFactory

/**
 * 按 IxdeTec ID 查找用户：先查本地，找不到再请求服务器，结果交给 view。
 */
class SearchUserModelPresenter<V : SearchUserModelMVPView>(private val model: AnyAppModel) :
  BaseSearchIxdetecIDPresenter<V>(model) {


  override fun searchByIxdetecId(ixdetecId: String) {
    // Strips dashes and uppercases, so "ab-cd" becomes "ABCD" before the comparison and lookups.
    val aid = ixdetecId.replace("-", "").toUpperCase(Locale.ROOT)
    // Searching for your own ID returns early, and the view gets no callback.
    if (aid == myIxdetecId) {
      return
    }
    Promise.async {
      val env = model.getEnv()

      val user = env.database.managers.userProfiles.getUserProfileByIxdeTecId(aid)
        ?: run {
          val profile = model.call<PBSearchUserResponse>(SearchUserRequest(aid))
            .await(model.executor).message.user
          // The server profile is persisted first, and the first saved entry stands in for the
          // missing local one.
          model.getEnv().managers.profiles.savePbProfile(listOf(profile))[0]
        }

      // This storage result, not the profile, is what reaches onUserFound.
      model.storage.users.request(user.userId).await()
    }.then(Executors.UI) {
      viewState.post {
        try {
          it.onUserFound(result)
        } catch (e: Exception) {
          // Exceptions thrown by the view are logged at debug level and swallowed.
          LoggerFactory.getLogger("AnyApp").debug("", e)
        }
      }
    }
  }
}
