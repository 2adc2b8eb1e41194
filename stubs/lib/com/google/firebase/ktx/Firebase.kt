// Stand-in for firebase-common-ktx (not served by any registry): only the Firebase receiver object
// that the dynamic-links extensions hang on.
package com.google.firebase.ktx

object Firebase
