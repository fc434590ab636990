// Stand-in for the panel's servers, which can't be had here: the middleware API (under /middleware/),
// the trackers API (pre-signed upload URLs, the uploads themselves, events) and a place for the
// older QueOpinas panel API (/api/ and /api-bridge/). It keeps panelists, passwords, tokens, points,
// surveys, redemptions, streaks and uploads in memory, seeded from stubs/server/seed.json, and
// answers from that state. Point the app at it with the system property "panel.baseUrl".
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class PanelStubServer(private val seedFile: File = File("stubs/server/seed.json")) {

    class Panelist(
        val id: Int,
        var email: String,
        var password: String,
        val user: JsonObject,
        var appPermissions: JsonObject = JsonObject(),
        val completedSurveys: JsonArray = JsonArray(),
        val redemptions: MutableList<JsonObject> = mutableListOf(),
        /** streak id -> days checked in */
        val streaks: MutableMap<String, Int> = linkedMapOf(),
        /** streak id -> day of the last check-in (yyyy-MM-dd); a streak counts one check-in a day */
        val lastCheckIns: MutableMap<String, String> = mutableMapOf(),
        var subscribed: Boolean = true,
        var closed: Boolean = false,
    )

    class Upload(val path: String, val contentType: String, var body: ByteArray? = null)

    private class Reply(val code: Int, val body: JsonElement? = null, val html: String? = null)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private lateinit var seed: JsonObject
    private var server: HttpServer? = null
    lateinit var baseUrl: String
        private set

    val panelists = linkedMapOf<Int, Panelist>()
    val tokens = mutableMapOf<String, Int>()
    val uploads = linkedMapOf<String, Upload>()
    val events = mutableListOf<JsonElement>()
    /** Tokens the app registered for push notifications, by panelist id. */
    val notificationTokens = mutableMapOf<Int, String>()
    /** The app-usage "register day" of each panelist id: days registered and the last day (yyyy-MM-dd HH:mm:ss). */
    val registerDays = mutableMapOf<Int, Pair<Int, String>>()
    /** Password-reset requests, by email. */
    val passwordResets = mutableListOf<String>()
    /** Reports sent to the panel's team (util/send/email): adminEmail, subject, content. */
    val sentEmails = mutableListOf<JsonObject>()
    /** While set, each request's connection is closed unanswered, as when the network drops it. */
    @Volatile var dropping = false

    /** Starts on a free loopback port and returns the base URL (ending in "/"). */
    fun start(): String {
        load()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---------- state ----------

    private fun load() {
        seed = JsonParser.parseString(seedFile.readText()).asJsonObject
        panelists.clear(); tokens.clear(); uploads.clear(); events.clear()
        for (p in seed.getAsJsonArray("panelists")) {
            val o = p.asJsonObject
            val user = JsonObject().apply {
                addProperty("id", o["id"].asInt)
                for (key in listOf("email", "firstName", "lastName", "gender", "dob", "country", "street1",
                    "cityText", "stateText", "zipcode")) addProperty(key, o[key]?.asString ?: "")
                addProperty("age", o["age"]?.asInt ?: 0)
                addProperty("defaultLanguage", o["language"]?.asString ?: "es")
                addProperty("activeIncentive", o["activeIncentive"]?.asInt ?: 0)
                addProperty("lifetimeIncentive", o["lifetimeIncentive"]?.asInt ?: 0)
                addProperty("registrationComplete", 1)
                addProperty("hasBonus", false)
                addProperty("activeExperience", 0)
                addProperty("lifetimeExperience", 0)
                addProperty("currentLevel", 1)
                add("dailyTasks", seed.getAsJsonArray("dailyTasks")?.deepCopy() ?: JsonArray())
            }
            val panelist = Panelist(o["id"].asInt, o["email"].asString, o["password"].asString, user,
                completedSurveys = o.getAsJsonArray("completedSurveys")?.deepCopy() ?: JsonArray())
            panelists[panelist.id] = panelist
        }
    }

    fun findByEmail(email: String): Panelist? =
        panelists.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) && !it.closed }

    private fun points(p: Panelist) = p.user["activeIncentive"].asInt

    private fun addPoints(p: Panelist, amount: Int) {
        p.user.addProperty("activeIncentive", points(p) + amount)
        if (amount > 0) p.user.addProperty("lifetimeIncentive", p.user["lifetimeIncentive"].asInt + amount)
    }

    private fun issueToken(p: Panelist): String = UUID.randomUUID().toString().also { tokens[it] = p.id }

    /** A state of the seed's countries, as geo/states serves it, by its id. */
    private fun state(id: Int?) = seed.getAsJsonArray("countries").flatMap { it.asJsonObject.getAsJsonArray("states") }
        .map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    private fun streakDefinition(id: String) =
        seed.getAsJsonArray("streaks").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

    private fun streakJson(definition: JsonObject, progress: Int?) = definition.deepCopy().apply {
        if (progress != null) {
            addProperty("streak", progress)
            addProperty("streakStatus", if (progress >= definition["days"].asString.toInt()) "complete" else "active")
        }
    }

    private fun userPanelJson(p: Panelist, accessToken: String): JsonObject {
        val country = p.user["country"].asString
        val surveys = JsonArray()
        for (s in seed.getAsJsonArray("surveys")) {
            val o = s.asJsonObject
            val done = p.completedSurveys.any { it.asJsonObject["name"].asString.startsWith("OWS${o["id"].asInt}-") }
            if (!done && o.getAsJsonArray("countries").any { it.asString == country }) {
                surveys.add(o.deepCopy().apply {
                    remove("countries")
                    // Like the panel's links, it ends with the platform it is taken on (the app marks it 5)
                    addProperty("url", "${baseUrl}survey/${o["id"].asInt}?panelistId=${p.id}&platform=1")
                })
            }
        }
        val panelist = JsonObject().apply {
            addProperty("message", "")
            addProperty("userHash", Integer.toHexString(p.email.hashCode()))
            add("redemption_providers", seed.getAsJsonObject("redemptionProviders")[country]?.deepCopy() ?: JsonArray())
            add("redemptions", gson.toJsonTree(p.redemptions))
            add("surveys", surveys)
            add("completed_survey_logs", p.completedSurveys.deepCopy())
            // subscribeLevel 2: subscribed to the panel's emails, 1: not
            add("user", p.user.deepCopy().apply { addProperty("subscribeLevel", if (p.subscribed) 2 else 1) })
            add("exp_rules", seed["expRules"].deepCopy())
            add("avatar_rules", seed["avatarRules"].deepCopy())
            add("app_permissions", p.appPermissions.deepCopy().apply { addProperty("panelistId", p.id) })
        }
        return JsonObject().apply {
            addProperty("id", p.id)
            addProperty("accessToken", accessToken)
            addProperty("refreshToken", accessToken)
            add("panelist", panelist)
        }
    }

    // ---------- HTTP ----------

    private fun handle(exchange: HttpExchange) {
        if (dropping) return exchange.close()
        val reply = try {
            val path = exchange.requestURI.path.trimStart('/')
            val query = parseQuery(exchange.requestURI.rawQuery)
            val bytes = exchange.requestBody.readBytes()
            synchronized(this) {
                when {
                    path.startsWith("middleware/") ->
                        middleware(exchange.requestMethod, path.removePrefix("middleware/"), query, bytes, exchange)
                    path.startsWith("v1/projects/") && path.endsWith("/namespaces/firebase:fetch") -> remoteConfig()
                    path.startsWith("api/") || path.startsWith("api-bridge/") ->
                        // The older QueOpinas panel API (PanelAppApplication.URL and URL_BRIDGE)
                        QueOpinasApi(this, seed).handle(exchange.requestMethod, path, query, bytes, exchange)
                            .let { Reply(it.first, it.second) }
                    else -> trackers(exchange.requestMethod, path, query, bytes, exchange)
                }
            }
        } catch (e: Exception) {
            Reply(400, error(e.toString()))
        }
        val out = when {
            reply.html != null -> reply.html.toByteArray()
            reply.body != null -> gson.toJson(reply.body).toByteArray()
            else -> ByteArray(0)
        }
        exchange.responseHeaders.add("Content-Type", if (reply.html != null) "text/html; charset=utf-8" else "application/json")
        exchange.sendResponseHeaders(reply.code, if (out.isEmpty()) -1 else out.size.toLong())
        if (out.isNotEmpty()) exchange.responseBody.use { it.write(out) } else exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun error(message: String) = JsonObject().apply { addProperty("message", message) }

    private fun ok(message: String = "ok") = Reply(200, JsonObject().apply { addProperty("message", message) })

    private fun json(bytes: ByteArray): JsonObject = JsonParser.parseString(String(bytes)).asJsonObject

    private fun isEmail(text: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(text.trim())

    /** The panelist the "Authorization: Bearer <token>" header belongs to, or null. */
    private fun authorized(exchange: HttpExchange): Panelist? {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: return null
        val id = tokens[header.removePrefix("Bearer").trim()] ?: return null
        return panelists[id]?.takeIf { !it.closed }
    }

    private fun middleware(method: String, path: String, query: Map<String, String>, bytes: ByteArray, exchange: HttpExchange): Reply {
        // Calls that need no token
        when ("$method $path") {
            "POST panelist/login" -> {
                val body = json(bytes)
                val email = body["email"]?.asString.orEmpty()
                if (!isEmail(email)) return Reply(422, error("invalid email"))
                val p = findByEmail(email)
                if (p == null || p.password != body["password"]?.asString) return Reply(403, error("wrong email or password"))
                return Reply(200, userPanelJson(p, issueToken(p)))
            }
            "POST panelist/password/reset" -> {
                val email = json(bytes)["email"]?.asString.orEmpty()
                if (!isEmail(email)) return Reply(422, error("invalid email"))
                findByEmail(email) ?: return Reply(404, error("unknown email"))
                passwordResets.add(email)
                return ok("reset email sent")
            }
            "GET panelist/email/exists" -> {
                val email = query["email"].orEmpty()
                if (!isEmail(email)) return Reply(422, error("invalid email"))
                return if (findByEmail(email) != null) Reply(405, error("already registered")) else ok("available")
            }
            "POST panelist/create" -> return create(json(bytes))
            "POST util/send/email" -> {
                // Members write from inside the app (with their token) or from the start screens (without)
                val body = json(bytes)
                if (!isEmail(body["adminEmail"]?.asString.orEmpty()) || body["content"]?.asString.isNullOrBlank())
                    return Reply(422, error("adminEmail and content are required"))
                sentEmails.add(body.deepCopy())
                return ok("email sent")
            }
            "GET geo/countries" -> return Reply(200, JsonObject().apply {
                addProperty("locale", query["locale"].orEmpty())
                add("countries", JsonArray().apply {
                    seed.getAsJsonArray("countries").forEach { c ->
                        add(c.asJsonObject.deepCopy().apply { remove("states") })
                    }
                })
                addProperty("message", "")
            })
            "GET geo/states" -> {
                val country = seed.getAsJsonArray("countries").map { it.asJsonObject }
                    .firstOrNull { it["code"].asString == query["countryCode"] }
                    ?: return Reply(404, error("unknown country"))
                return Reply(200, country.deepCopy().apply {
                    getAsJsonArray("states").forEach { it.asJsonObject.remove("cities") }
                })
            }
            "GET geo/cities" -> {
                val stateId = query["stateId"]?.toIntOrNull() ?: return Reply(422, error("stateId"))
                val state = state(stateId) ?: return Reply(404, error("unknown state"))
                return Reply(200, state.deepCopy())
            }
        }

        val p = authorized(exchange) ?: return Reply(401, error("invalid token"))
        val body = if (method == "POST" && bytes.isNotEmpty()) json(bytes) else JsonObject()
        // A body naming another panelist is refused
        body["panelistId"]?.takeIf { !it.isJsonNull && it.asString.isNotEmpty() }?.let {
            if (it.asString != p.id.toString()) return Reply(403, error("not your panelist id"))
        }
        return when ("$method $path") {
            "POST panelist/refresh" -> Reply(200, userPanelJson(p, exchange.requestHeaders.getFirst("Authorization").removePrefix("Bearer").trim()))
            "POST panelist/notification" -> { notificationTokens[p.id] = body["token"]?.asString.orEmpty(); ok() }
            "POST panelist/app/installed" -> { p.user.addProperty("appInstalled", 1); ok() }
            "POST panelist/app/permission" -> { p.appPermissions = body.deepCopy(); ok() }
            "POST panelist/add/incentive" -> {
                val amount = body["amount"]?.asInt ?: return Reply(422, error("amount"))
                if (amount <= 0) return Reply(422, error("amount must be positive"))
                addPoints(p, amount)
                Reply(200, JsonObject().apply { addProperty("activeIncentive", points(p)) })
            }
            "POST panelist/add/bonus" -> { p.user.addProperty("hasBonus", true); ok() }
            "POST panelist/remove/bonus" -> { p.user.addProperty("hasBonus", false); ok() }
            "GET panelist/streaks" -> {
                if (query["panelistId"] != p.id.toString()) return Reply(403, error("not your panelist id"))
                val defs = seed.getAsJsonArray("streaks").map { it.asJsonObject }
                Reply(200, JsonObject().apply {
                    add("available_streaks", JsonArray().apply {
                        defs.filter { it["id"].asString !in p.streaks }.forEach { add(streakJson(it, null)) }
                    })
                    add("current_streaks", JsonArray().apply {
                        defs.filter { d -> p.streaks[d["id"].asString]?.let { it < d["days"].asString.toInt() } == true }
                            .forEach { add(streakJson(it, p.streaks[it["id"].asString])) }
                    })
                })
            }
            "POST panelist/streak/checkin" -> {
                val id = body["dailyStreakId"]?.asString.orEmpty()
                val definition = streakDefinition(id) ?: return Reply(404, error("unknown streak"))
                val days = definition["days"].asString.toInt()
                val progress = p.streaks[id] ?: 0
                if (progress >= days) return Reply(422, error("streak already complete"))
                val today = java.time.LocalDate.now().toString()
                if (p.lastCheckIns[id] == today) return Reply(200, JsonObject().apply { add("streak", streakJson(definition, progress)) })
                p.lastCheckIns[id] = today
                p.streaks[id] = progress + 1
                if (progress + 1 == days) addPoints(p, definition["reward"].asString.toInt())
                Reply(200, JsonObject().apply { add("streak", streakJson(definition, progress + 1)) })
            }
            "POST panelist/subscribe" -> { p.subscribed = true; ok() }
            "POST panelist/unsubscribe" -> { p.subscribed = false; ok() }
            "POST panelist/close/account" -> { p.closed = true; tokens.values.removeAll { it == p.id }; ok() }
            "POST panelist/redemption" -> redeem(p, body)
            "POST panelist/add/experience" -> {
                // Experience as the classic app counts it: one level up when the threshold is reached,
                // and the level's count goes on with what passes it
                val amount = body["amount"]?.asInt ?: return Reply(422, error("amount"))
                var experience = p.user["activeExperience"].asInt + amount
                p.user.addProperty("lifetimeExperience", p.user["lifetimeExperience"].asInt + amount)
                val threshold = seed.getAsJsonObject("expRules")["threshold"].asInt
                if (experience >= threshold) {
                    p.user.addProperty("currentLevel", p.user["currentLevel"].asInt + 1)
                    experience -= threshold
                }
                p.user.addProperty("activeExperience", experience)
                Reply(200, JsonObject().apply { addProperty("activeExperience", experience) })
            }
            "POST panelist/daily" -> {
                // The daily task is done: it leaves the panelist's list
                val tasks = p.user.getAsJsonArray("dailyTasks")
                val task = tasks.firstOrNull { it.asJsonObject["id"].asString == body["dailyId"]?.asString }
                    ?: return Reply(404, error("unknown daily task"))
                tasks.remove(task)
                ok()
            }
            else -> Reply(404, error("unknown path $path"))
        }
    }

    private fun create(body: JsonObject): Reply {
        val email = body["email"]?.asString.orEmpty()
        val password = body["password"]?.asString.orEmpty()
        if (!isEmail(email) || password.isEmpty()) return Reply(422, error("email and password are required"))
        if (findByEmail(email) != null) return Reply(403, error("email already registered"))
        val address = (body["american"]?.takeIf { it.isJsonObject } ?: body["latinAmerican"]?.takeIf { it.isJsonObject })?.asJsonObject
        val id = (panelists.keys.maxOrNull() ?: 100) + 1
        val user = JsonObject().apply {
            addProperty("id", id)
            for (key in listOf("email", "firstName", "lastName", "gender", "dob", "country")) addProperty(key, body[key]?.asString.orEmpty())
            addProperty("age", java.time.Period.between(java.time.LocalDate.parse(body["dob"].asString), java.time.LocalDate.now()).years)
            addProperty("defaultLanguage", body["locale"]?.asString.orEmpty())
            addProperty("street1", address?.get("street1")?.takeIf { !it.isJsonNull }?.asString.orEmpty())
            addProperty("cityText", address?.get("cityText")?.asString.orEmpty())
            // A US sign-up sends the state's id only: its name comes from the states geo/states serves
            val stateId = address?.get("stateId")?.takeIf { !it.isJsonNull }?.asInt
            addProperty("stateText", address?.get("stateText")?.asString ?: state(stateId)?.get("name")?.asString.orEmpty())
            addProperty("zipcode", address?.get("zipcode")?.asString.orEmpty())
            // A US panelist's answers to the four sign-up questions (1-based positions)
            for (key in listOf("yearsUsa", "languageHome", "culturalId", "mediaHabits")) address?.get(key)?.let { add(key, it) }
            addProperty("activeIncentive", 0)
            addProperty("lifetimeIncentive", 0)
            addProperty("registrationComplete", 1)
            addProperty("hasBonus", false)
        }
        val p = Panelist(id, email.trim(), password, user,
            subscribed = body["recruitment"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("subscribeLevel")?.asInt != 1)
        panelists[id] = p
        return Reply(200, userPanelJson(p, issueToken(p)))
    }

    private fun redeem(p: Panelist, body: JsonObject): Reply {
        val amount = body["amount"]?.asInt ?: return Reply(422, error("amount"))
        val type = body["paymentType"]?.asString.orEmpty()
        // The details of the payment type travel under its name (paypal, westernUnion, tango, tremendous);
        // a check goes to the member's address, so it has none
        if (type != "check" && body[type]?.isJsonObject != true) return Reply(422, error("no $type details"))
        if (amount <= 0 || amount > points(p)) return Reply(422, error("not enough points"))
        val providers = seed.getAsJsonObject("redemptionProviders")[p.user["country"].asString]?.asJsonArray ?: JsonArray()
        val minimum = providers.map { it.asJsonObject["threshold"].asInt }.minOrNull() ?: Int.MAX_VALUE
        if (amount < minimum) return Reply(422, error("below the minimum of $minimum points"))
        addPoints(p, -amount)
        p.redemptions.add(JsonObject().apply {
            addProperty("comment", "OWS${p.redemptions.size + 1}-$type")
            addProperty("created", java.time.LocalDate.now().toString())
            addProperty("credit", amount.toString())
        })
        return Reply(200, JsonObject().apply { addProperty("activeIncentive", points(p)) })
    }

    /**
     * Firebase Remote Config's fetch: the app's parameters from stubs/server/remote-config.json,
     * every value as a string (JSON values as their JSON text), as Remote Config sends them.
     */
    private fun remoteConfig(): Reply {
        val parameters = JsonParser.parseString(File(seedFile.parentFile, "remote-config.json").readText()).asJsonObject
        val entries = JsonObject()
        for ((key, value) in parameters.entrySet()) {
            entries.addProperty(key, if (value.isJsonPrimitive) value.asString else gson.toJson(value))
        }
        return Reply(200, JsonObject().apply {
            add("entries", entries)
            addProperty("state", "UPDATE")
        })
    }

    private fun trackers(method: String, path: String, query: Map<String, String>, bytes: ByteArray, exchange: HttpExchange): Reply =
        when {
            method == "POST" && path == "get/presigned/url" -> {
                val body = json(bytes)
                val filePath = body["filePath"]?.asString.orEmpty()
                if (filePath.isEmpty()) Reply(422, error("filePath"))
                else {
                    val signature = UUID.randomUUID().toString()
                    uploads[signature] = Upload(filePath, body["contentType"]?.asString.orEmpty())
                    Reply(200, JsonObject().apply { addProperty("url", "${baseUrl}upload/$filePath?signature=$signature") })
                }
            }
            method == "PUT" && path.startsWith("upload/") -> {
                val upload = uploads[query["signature"]]
                when {
                    upload == null || upload.path != path.removePrefix("upload/") -> Reply(403, error("bad signature"))
                    upload.body != null -> Reply(403, error("url already used"))
                    else -> { upload.body = bytes; Reply(200) }
                }
            }
            path == "panelist/register/day" -> {
                // The app-usage "register day": one a day, counted per panelist
                val p = authorized(exchange)
                val now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')
                when {
                    p == null -> Reply(401, error("invalid token"))
                    method == "POST" -> {
                        val (count, last) = registerDays[p.id] ?: (0 to "")
                        if (last.take(10) == now.take(10)) Reply(409, error("already registered today"))
                        else { registerDays[p.id] = (count + 1) to now; ok() }
                    }
                    else -> {
                        val (count, last) = registerDays[p.id] ?: (0 to "2021-01-01 00:00:00")
                        Reply(200, JsonObject().apply {
                            add("panelist", JsonObject().apply {
                                addProperty("panelist_id", p.id.toString())
                                addProperty("count", count)
                                addProperty("last_update", last)
                                addProperty("server_datetime", now)
                            })
                        })
                    }
                }
            }
            method == "POST" && path == "events" -> {
                val parsed = JsonParser.parseString(String(bytes))
                if (!parsed.isJsonArray) Reply(400, error("a JSON array of events is expected"))
                else { parsed.asJsonArray.forEach { events.add(it) }; ok("${parsed.asJsonArray.size()} events") }
            }
            method == "GET" && path.startsWith("processsurvey/complete/") -> {
                // The survey's last page: credits its points once and logs it as completed
                val id = path.removePrefix("processsurvey/complete/")
                val survey = seed.getAsJsonArray("surveys").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
                val p = query["panelistId"]?.toIntOrNull()?.let { panelists[it] }
                when {
                    survey == null || p == null -> Reply(404, error("unknown survey or panelist"))
                    p.completedSurveys.any { it.asJsonObject["name"].asString.startsWith("OWS$id-") } -> Reply(409, error("already completed"))
                    else -> {
                        addPoints(p, survey["incentives"].asString.toInt())
                        p.completedSurveys.add(JsonObject().apply {
                            addProperty("name", "OWS$id-${p.id}")
                            addProperty("completedOn", java.time.LocalDate.now().toString())
                            addProperty("points", survey["incentives"].asString)
                        })
                        Reply(200, html = "<html><body><h1>Thank you</h1></body></html>")
                    }
                }
            }
            method == "GET" && path.startsWith("survey/") -> {
                val id = path.removePrefix("survey/")
                val survey = seed.getAsJsonArray("surveys").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
                if (survey == null) Reply(404, error("unknown survey"))
                else Reply(200, html = "<html><body><h1>${survey["title"].asString}</h1>" +
                    "<a href=\"${baseUrl}processsurvey/complete/$id?panelistId=${query["panelistId"].orEmpty()}\">Finish</a></body></html>")
            }
            else -> Reply(404, error("unknown path $path"))
        }
}
