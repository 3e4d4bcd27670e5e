// Stand-in for the Unity engine's UnityPlayer (the game engine can't be had here): it runs no game
// and keeps each message sent to the engine, in order, as (game object, method, argument).
package com.unity3d.player

class UnityPlayer {
    companion object {
        val sentMessages = mutableListOf<Triple<String, String, String>>()

        @JvmStatic
        fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
            sentMessages.add(Triple(gameObject, methodName, message))
        }
    }
}
