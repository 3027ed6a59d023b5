package com.brisazo.vision.vsnapp.support.mqtt2

import com.belromex.mqttprovider.LiveConnectionManager

object TopicPaths {
    /**
     * Fills "{env}" from the connection's client id. A client id containing "test" maps to "dev",
     * and "pre_test" already matches that. Every other id, "pre_production" included, maps to
     * "prod".
     */
    private fun resolveEnv(path: String): String {
        val clientId = LiveConnectionManager.instance.getClientId()
        return when {
            clientId.contains("test") || clientId.contains("pre_test") -> {
                path.replace("{env}", "dev")
            }
            clientId.contains("pre_production") -> {
                path.replace("{env}", "prod")
            }
            else -> {
                path.replace("{env}", "prod")
            }
        }
    }

    fun visionPath(): String {
        return resolveEnv("/brisazo/{env}/VISION").trim()
    }

    fun userPath(userId: String): String {
        // The id goes in unescaped; an id with "/" or MQTT wildcards changes the topic's shape.
        return resolveEnv("/brisazo/{env}/:userId").replace(":userId", userId).trim()
    }

    fun visionUserPath(userId: String): String {
        return resolveEnv("/brisazo/{env}/VISION/:userId").replace(":userId", userId).trim()
    }

    fun groupChatPath(groupChatId: String): String {
        return resolveEnv("/brisazo/{env}/groupChat/:groupChatId").replace(":groupChatId", groupChatId).trim()
    }

    fun roomPath(roomId: String): String {
        return resolveEnv("/brisazo/{env}/live/room/:roomId").replace(":roomId", roomId).trim()
    }

    fun megaGiftPath(): String {
        return resolveEnv("/brisazo/{env}/live/room/megaGiftAnimation").trim()
    }

    fun programPath(programId: String): String {
        return resolveEnv("/brisazo/{env}/live/room/program/:programId").replace(":programId", programId).trim()
    }

    fun visionUserTopicPath(userId: String): String {
        return resolveEnv("/brisazo/{env}/VISION/:userId").replace(":userId", userId).trim()
    }


    fun userInfoPath(userId: String): String {
        return resolveEnv("/brisazo/{env}/:userId").replace(":userId", userId).trim()
    }

    fun userProfilePath(userId: String): String {
        return resolveEnv("/brisazo/{env}/:userId").replace(":userId", userId).trim()
    }
}
