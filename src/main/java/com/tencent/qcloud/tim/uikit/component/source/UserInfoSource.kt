package com.tencent.qcloud.tim.uikit.component.source

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tencent.RxRetrofitHttp.callback.SingleCallBack
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean

class UserInfoSource
    @JvmOverloads
    constructor(
        txCode: String,
        private val friendship: FriendshipSource = FriendshipSource(txCode),
        private val userProfile: UserProfileSource = UserProfileSource(txCode),
    ) : ListDataSource<Any>(friendship, userProfile) {
        // Stamps the friend flag onto the loaded profile before the parent's finishing step runs,
        // so subscribers receive the merged bean.
        override fun onDataSourceFinished() {
            // Merge the friendship check into the loaded profile
            userProfile.result?.apply {
                // A null friendship result, as when no check value was set, counts as not a
                // friend.
                friend = friendship.result == true
            }
            super.onDataSourceFinished()
        }

        // Bridges the loaded list to LiveData through postValue, which lets the callbacks run off
        // the main thread.
        fun subscribe(liveData: MutableLiveData<ContactItemBean>) {
            subscribe(
                object : DataLoadCallback<List<Any>> {
                    override fun onDataLoaded(data: List<Any>) {
                        // first throws if the list holds no ContactItemBean, so the profile source
                        // must have produced a bean.
                        liveData.postValue(data.first { it is ContactItemBean } as ContactItemBean)
                    }

                    override fun onLoadFailed(
                        code: Int,
                        msg: String?,
                        exception: java.lang.Exception?,
                    ) {
                        // Observers see a failure as a null value rather than as an error.
                        liveData.postValue(null)
                    }
                },
            )
        }

        class FriendshipSource(
            private val txCode: String,
        ) : DataSource<Boolean>() {
            override fun onSubscription() {
                UserAPI.checkFriend(
                    txCode,
                    object : SingleCallBack<Boolean>() {
                        override fun onSuccess(flag: Boolean) {
                            // The checkFriend flag becomes this source's result as it is.
                            setResult(flag)
                        }
                    },
                )
            }
        }

        class UserProfileSource(
            private val txCode: String,
        ) : DataSource<ContactItemBean>() {
            override fun onSubscription() {
                UserAPI.getUserProfile(
                    txCode,
                    object : V2TIMValueCallback<V2TIMUserFullInfo>() {
                        override fun onSuccess(result: V2TIMUserFullInfo?) {
                            // A null full-info yields a null bean, which is still set as the
                            // result.
                            val bean = result?.let { LocalizeHelper.convertTIMUser(it) }
                            Log.i(TAG, "onSuccess, $bean")
                            setResult(bean)
                        }

                        override fun onError(
                            code: Int,
                            desc: String?,
                        ) {
                            Log.w(TAG, "Error code = $code, desc = $desc")
                            // Passes the SDK error code and text on unchanged.
                            setFailure(code, desc)
                        }
                    },
                )
            }
        }

        companion object {
            private const val TAG = "UserInfoSource"
        }
    }
