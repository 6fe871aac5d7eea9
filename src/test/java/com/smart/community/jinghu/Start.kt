package com.smart.community.jinghu

import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start example: `mvn -q test -Dtest=Start -Dcalls=FILE` launches the app and plays the Dart
 * side line by line from FILE (the README lists the lines).
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val dart = DartSide()
        for (line in File(System.getProperty("calls", "example/calls.txt")).readLines()) {
            val words = line.trim().split(" ", limit = 4)
            when (words[0]) {
                "call" -> {
                    val json = words.getOrNull(3)?.replace("\$FILES", dart.activity.filesDir.path)
                    println("${words[1]} ${words[2]} -> " + dart.call(words[1], words[2], json?.let(::value)))
                }
                "send" -> println("${words[1]} <- " + dart.send(words[1], line.trim().split(" ", limit = 3).getOrNull(2)))
                "intent" -> words[1].split("=", limit = 2).let { dart.intent(it[0], it.getOrElse(1) { "" }) }
                "result" -> dart.result(words[1].toInt())
                else -> continue
            }
            dart.events().forEach(::println)
        }
    }

    /** A JSON object as Map<String, String>, a JSON string as String. */
    private fun value(json: String): Any? = when (val value = JSONTokener(json).nextValue()) {
        is JSONObject -> value.keys().asSequence().associateWith { value.getString(it) }
        else -> value
    }
}
