// Plain stand-in for WeChat's share entry, under the name that shareWX gives; Kotlin, because
// "package" is a Java keyword.
package user.`package`.name

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.base.ShareSheet
import org.json.JSONException
import org.json.JSONObject

/**
 * WeChat's share service can't be had here, so this entry hands the share_info_content of the
 * game's share JSON (the "shareInfo" extra) to Android's share sheet and finishes.
 */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var text = ""
        try {
            text = JSONObject(intent.getStringExtra("shareInfo") ?: "{}").optString("share_info_content")
        } catch (e: JSONException) {
            Log.d("WXEntryActivity", "no share info: " + e.message)
        }
        ShareSheet.share(this, text)
        finish()
    }
}
