// Stand-in for firebase-dynamic-links-ktx (not served by any registry): the Kotlin DSL that
// DynamicLinkViewModel calls. The long link is built by the served firebase-dynamic-links builders.
// The short link needs Firebase's link server, which cannot be had: shortLinkAsync makes it here, as
// a short code for the long link under the builder's domain prefix, and completes the task.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

/** The properties the DSL sets; the served builder has setters only. */
class DynamicLinkBuilder internal constructor(internal val builder: DynamicLink.Builder) {
    var link: Uri? = null
        set(value) { field = value; builder.setLink(value!!) }
    var domainUriPrefix: String = ""
        set(value) { field = value; builder.setDomainUriPrefix(value) }
}

class AndroidParametersBuilder internal constructor(packageName: String) {
    internal val builder = DynamicLink.AndroidParameters.Builder(packageName)
    var minimumVersion: Int = 0
        set(value) { field = value; builder.setMinimumVersion(value) }
}

class SocialMetaTagParametersBuilder internal constructor() {
    internal val builder = DynamicLink.SocialMetaTagParameters.Builder()
    var title: String? = null
        set(value) { field = value; builder.setTitle(value) }
    var description: String? = null
        set(value) { field = value; builder.setDescription(value) }
    var imageUrl: Uri? = null
        set(value) { field = value; builder.setImageUrl(value) }
}

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLinkBuilder.() -> Unit): DynamicLink =
    DynamicLinkBuilder(createDynamicLink()).apply(init).builder.buildDynamicLink()

fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLinkBuilder.() -> Unit): Task<ShortDynamicLink> {
    val dsl = DynamicLinkBuilder(createDynamicLink()).apply(init)
    val longLink = dsl.builder.buildDynamicLink().uri
    // Firebase's service issues the real code; here it is the unsigned base-36 hash of the long
    // link, at most seven characters ("1z141z3" for hash -1), so equal long links always get equal
    // short links.
    val code = Integer.toUnsignedString(longLink.toString().hashCode(), 36)
    val shortLink = Uri.parse(dsl.domainUriPrefix.trimEnd('/') + "/" + code)
    return Tasks.forResult(object : ShortDynamicLink {
        override fun getShortLink(): Uri = shortLink
        override fun getPreviewLink(): Uri = shortLink.buildUpon().appendQueryParameter("d", "1").build()
        override fun getWarnings(): List<ShortDynamicLink.Warning> = emptyList()
    })
}

fun DynamicLinkBuilder.androidParameters(packageName: String, init: AndroidParametersBuilder.() -> Unit) {
    builder.setAndroidParameters(AndroidParametersBuilder(packageName).apply(init).builder.build())
}

fun DynamicLinkBuilder.iosParameters(bundleId: String, init: DynamicLink.IosParameters.Builder.() -> Unit) {
    builder.setIosParameters(DynamicLink.IosParameters.Builder(bundleId).apply(init).build())
}

fun DynamicLinkBuilder.socialMetaTagParameters(init: SocialMetaTagParametersBuilder.() -> Unit) {
    builder.setSocialMetaTagParameters(SocialMetaTagParametersBuilder().apply(init).builder.build())
}
