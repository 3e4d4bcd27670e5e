/*
 * Base for fragments whose host is a BaseActivity: it keeps the host from onAttach and uses it as
 * the context for explicit intents, packing an optional Bundle under INTENT_BUNDLE_EXTRA. The cast
 * throws ClassCastException for any other host.
 */
package com.melsatix.alostar.base

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.melsatix.alostar.constant.Const.INTENT_BUNDLE_EXTRA

open class BaseFragment : Fragment() {

    private var mainActivity: BaseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mainActivity = activity as BaseActivity?
    }

    open fun startActivity(t: Class<*>?) {
        startActivity(Intent(mainActivity, t))
    }

    open fun startActivity(t: Class<*>?, bundle: Bundle?) {
        val intent = Intent(mainActivity, t)
        intent.putExtra(INTENT_BUNDLE_EXTRA, bundle)

        startActivity(intent)
    }

}
