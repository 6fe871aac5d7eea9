/*
 * Contract for passing an activity's result callback to another object.
 */
package com.smart.community.jinghu.intefaces

import android.content.Intent

interface ActivityOnResult {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
