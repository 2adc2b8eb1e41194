/*
 * Builds an invitation deep link that carries a JSON payload and publishes it to observers in two
 * forms. onCreateLinkClick first builds the long dynamic link locally and sets dynamicLink at
 * once. It then asks Firebase Dynamic Links for a short link, and shortLink later receives either
 * that URL or the error text. Both builders repeat the same link, prefix, platform and social-tag
 * settings, so they must be changed together.
 */
package com.zenvevel.kr.app.viewmodel

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.zenvevel.kr.app.BuildConfig

class DynamicLinkViewModel: ViewModel() {

    /**
     * Stays empty until the first click; after a failure it holds an error message rather than a
     * URL.
     */
    val shortLink: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val dynamicLink: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    // 초대 버튼 이벤트
    fun onCreateLinkClick(jsonString: String) {
        // Percent-escapes the JSON so it stays one query value, e.g. {"a":1} becomes
        // %7B%22a%22%3A1%7D.
        val invitationLink = "http://invite.example/?data=${Uri.encode(jsonString)}"

        val dynamicLinkUri = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse(invitationLink)
            domainUriPrefix = "https://links.example"

            androidParameters(BuildConfig.APPLICATION_ID) {
                minimumVersion = 1
            }

            iosParameters("com.example.app.ios") {
            }

            socialMetaTagParameters {
                title = "Lumina"
                description = "Real color lens/lipstick Virtual try on"
                imageUrl = Uri.parse("http://203.0.113.10:8014/share.png")
            }
        }.uri

        // Set before the short link arrives.
        dynamicLink.value = dynamicLinkUri.toString()


        // Task listeners run on the main thread by default, so assigning value is allowed here.
        Firebase.dynamicLinks.shortLinkAsync {
            link = Uri.parse(invitationLink)
            domainUriPrefix = "https://links.example"

            androidParameters(BuildConfig.APPLICATION_ID) {
                minimumVersion = 1
            }

            iosParameters("com.example.app.ios") {
            }

            socialMetaTagParameters {
                title = "Lumina"
                description = "Real color lens/lipstick Virtual try on"
                imageUrl = Uri.parse("http://203.0.113.10:8014/share.png")
            }
        }.addOnSuccessListener { link ->
            // Handle short link
            this.shortLink.value = link.shortLink.toString()
        }.addOnFailureListener { e ->
            Log.d("log_tag", "==> " + e.localizedMessage, e)
            // localizedMessage may be null, which observers then receive.
            this.shortLink.value = e.localizedMessage
        }


    }

}
