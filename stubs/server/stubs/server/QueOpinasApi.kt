// The older QueOpinas panel API (PanelAppApplication.URL = .../api/, URL_BRIDGE = .../api-bridge/),
// answered from the state of PanelStubServer: the same panelists, passwords, tokens, points,
// surveys and redemptions as the newer API, in the older API's shapes (snake_case, the user with
// its panelist, points as strings).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.util.UUID

class QueOpinasApi(private val server: PanelStubServer, private val seed: JsonObject) {

    /** Returns the status and the JSON body. */
    fun handle(method: String, path: String, query: Map<String, String>, bytes: ByteArray, exchange: HttpExchange): Pair<Int, JsonElement?> {
        val body = if (bytes.isNotEmpty()) JsonParser.parseString(String(bytes)).let { if (it.isJsonObject) it.asJsonObject else JsonObject() } else JsonObject()
        val segments = path.trimEnd('/').split('/')
        if (segments[0] == "api-bridge") return bridge(method, segments.drop(1).joinToString("/"), body)
        val route = segments.drop(1)
        return when {
            method == "POST" && route == listOf("login") -> login(body)
            method == "GET" && route == listOf("validate_username") -> validateUsername(query["username"].orEmpty())
            method == "POST" && route == listOf("forgotpassword") -> {
                val email = body.str("email")
                when {
                    !isEmail(email) -> 422 to message("invalid email")
                    server.findByEmail(email) == null -> 404 to message("unknown email")
                    else -> { server.passwordResets.add(email.trim()); 200 to message("recovery email sent") }
                }
            }
            method == "GET" && route == listOf("countries") -> 200 to JsonObject().apply {
                add("countries", JsonArray().apply {
                    countries().forEach { c -> add(JsonObject().apply { addProperty("code", c.str("code")); addProperty("name", c.str("name")) }) }
                })
            }
            method == "GET" && route.size == 3 && route[0] == "countries" && route[2] == "states" -> {
                val country = country(route[1]) ?: return 404 to message("unknown country")
                val states = country.getAsJsonArray("states").map { it.asJsonObject }
                200 to JsonObject().apply {
                    add("states", JsonArray().apply { states.forEach { add(it.str("name")) } })
                    add("states_map", JsonArray().apply { states.forEach { add(it["id"].asString) } })
                }
            }
            method == "GET" && route.size == 4 && route[0] == "countries" && route[2] == "states" -> {
                val country = country(route[1]) ?: return 404 to message("unknown country")
                val state = country.getAsJsonArray("states").map { it.asJsonObject }.firstOrNull { it["id"].asString == route[3] }
                    ?: return 404 to message("unknown state")
                val cities = state.getAsJsonArray("cities").map { it.asJsonObject }
                200 to JsonObject().apply {
                    addProperty("code", country.str("code"))
                    addProperty("name", country.str("name"))
                    // A state without a list of cities has its city typed by the member
                    add("cities", if (cities.isEmpty()) JsonNull.INSTANCE else JsonArray().apply { cities.forEach { add(it.str("name")) } })
                    add("cities_map", if (cities.isEmpty()) JsonNull.INSTANCE else JsonArray().apply { cities.forEach { add(it["id"].asString) } })
                }
            }
            method == "POST" && route == listOf("panelists") -> create(body.getAsJsonObject("panelist") ?: JsonObject())
            method == "POST" && route == listOf("register_app") -> {
                val p = panelist(body.str("panelist_id")) ?: return 404 to message("unknown panelist")
                if (p.user["registerApp"]?.asBoolean == true) return 409 to message("already registered in the app")
                p.user.addProperty("registerApp", true)
                addPoints(p, body.str("amount").toIntOrNull() ?: 0)
                200 to message("ok")
            }
            method == "POST" && route == listOf("app_installed") -> {
                val p = panelist(body.str("panelist_id")) ?: return 404 to message("unknown panelist")
                if (p.user["appInstalled"]?.asInt != 1) {
                    p.user.addProperty("appInstalled", 1)
                    addPoints(p, body.str("amount").toIntOrNull() ?: 0)
                }
                200 to message("ok")
            }
            method == "POST" && route == listOf("notification_token") -> {
                val p = panelist(body.str("panelist_id")) ?: return 404 to message("unknown panelist")
                server.notificationTokens[p.id] = body.str("token")
                200 to message("ok")
            }
            else -> member(method, route, body, exchange)
        }
    }

    /** Calls that act for the member whose auth_token comes in Authorization. */
    private fun member(method: String, route: List<String>, body: JsonObject, exchange: HttpExchange): Pair<Int, JsonElement?> {
        val facebookLink = method == "POST" && route == listOf("facebook")
        val p = if (facebookLink) panelist(body.str("panelist_id")) else authorized(exchange)
        if (p == null) return (if (facebookLink) 404 else 401) to message("unknown panelist or token")
        return when {
            method == "POST" && route == listOf("redemptions") -> redeem(p, body.getAsJsonObject("redemption") ?: JsonObject())
            method == "POST" && route == listOf("subscribe") -> { p.subscribed = true; 200 to message("ok") }
            method == "POST" && route == listOf("unsubscribe") -> { p.subscribed = false; 200 to message("ok") }
            method == "POST" && route == listOf("deleteaccount") -> {
                p.closed = true; server.tokens.values.removeAll { it == p.id }; 200 to message("ok")
            }
            facebookLink -> {
                if (body.str("facebook_id").isEmpty()) return 422 to message("facebook_id")
                p.user.addProperty("facebookId", body.str("facebook_id")); 201 to message("linked")
            }
            method == "DELETE" && route == listOf("facebook") -> {
                if (p.user.remove("facebookId") == null) return 404 to message("no facebook account linked")
                200 to message("unlinked")
            }
            else -> 404 to message("unknown path api/${route.joinToString("/")}")
        }
    }

    private fun bridge(method: String, path: String, body: JsonObject): Pair<Int, JsonElement?> {
        if (method != "POST") return 404 to message("unknown path api-bridge/$path")
        return when (path) {
            "apps_installed" -> {
                val p = panelist(body.str("panelistId")) ?: return 404 to message("unknown panelist")
                p.user.add("appsInstalled", body.getAsJsonArray("apps_instaled")?.deepCopy() ?: JsonArray())
                200 to message("ok")
            }
            "app_ad" -> {
                val p = panelist(body.str("panelist_id")) ?: return 404 to message("unknown panelist")
                p.user.addProperty("advertisingId", body.str("advertising_id"))
                p.user.addProperty("androidId", body.str("android_id"))
                200 to message("ok")
            }
            "pme_id" -> {
                val p = panelist(body.str("panelist_id")) ?: return 404 to message("unknown panelist")
                if (body.str("audio_id").isEmpty()) return 422 to message("audio_id")
                p.user.addProperty("pmeId", body.str("audio_id"))
                200 to message("ok")
            }
            else -> 404 to message("unknown path api-bridge/$path")
        }
    }

    private fun login(body: JsonObject): Pair<Int, JsonElement?> {
        val p = server.findByEmail(body.str("username"))
        if (p == null || p.password != body.str("password")) return 401 to message("invalid username or password")
        val token = UUID.randomUUID().toString().also { server.tokens[it] = p.id }
        return 200 to userJson(p, token)
    }

    private fun validateUsername(username: String): Pair<Int, JsonElement?> {
        val errors = when {
            !isEmail(username) -> "invalid"
            server.findByEmail(username) != null -> "not-unique"
            else -> null
        }
        return 200 to JsonObject().apply {
            add("errors", if (errors == null) JsonNull.INSTANCE else JsonObject().apply { add("username", JsonArray().apply { add(errors) }) })
        }
    }

    private fun create(body: JsonObject): Pair<Int, JsonElement?> {
        val email = body.str("email").trim()
        if (!isEmail(email) || body.str("password").isEmpty()) return 422 to message("email and password are required")
        if (server.findByEmail(email) != null) return 422 to JsonObject().apply {
            add("errors", JsonObject().apply { add("email", JsonArray().apply { add("not-unique") }) })
        }
        val countryCode = body.getAsJsonObject("country")?.str("code").orEmpty()
        country(countryCode) ?: return 422 to message("unknown country")
        val id = (server.panelists.keys.maxOrNull() ?: 100) + 1
        val user = JsonObject().apply {
            addProperty("id", id)
            addProperty("email", email)
            addProperty("firstName", body.str("first_name"))
            addProperty("lastName", body.str("last_name"))
            addProperty("gender", body.str("gender"))
            addProperty("dob", body.str("date_of_birth"))
            addProperty("country", countryCode)
            addProperty("street1", body.str("address_1"))
            addProperty("cityText", body.str("city"))
            addProperty("stateText", body.str("state"))
            addProperty("zipcode", body.str("postal_code"))
            addProperty("age", age(body.str("date_of_birth")))
            addProperty("defaultLanguage", body.str("locale"))
            addProperty("activeIncentive", 0)
            addProperty("lifetimeIncentive", 0)
            addProperty("registrationComplete", 1)
            addProperty("hasBonus", false)
            for (key in listOf("years_usa", "language_home", "cultural_id", "media_habits")) addProperty(key, body.str(key))
        }
        val p = PanelStubServer.Panelist(id, email, body.str("password"), user)
        server.panelists[id] = p
        return 201 to JsonObject().apply {
            add("panelist", JsonObject().apply { addProperty("id", id); addProperty("email", email) })
        }
    }

    private fun redeem(p: PanelStubServer.Panelist, body: JsonObject): Pair<Int, JsonElement?> {
        val amount = body.str("amount").toIntOrNull() ?: return 422 to message("amount")
        val type = body.str("payment_type")
        if (providers(p).none { it.str("type") == type }) return 422 to message("unknown payment type")
        if (type == "paypal" && !isEmail(body.str("paypal_email"))) return 422 to message("paypal_email")
        if (type == "westernunion" && body.str("full_name").isBlank()) return 422 to message("full_name")
        if (amount <= 0 || amount > points(p)) return 422 to message("not enough points")
        addPoints(p, -amount)
        p.redemptions.add(JsonObject().apply {
            addProperty("comment", "OWS${p.redemptions.size + 1}-$type")
            addProperty("created", java.time.LocalDate.now().toString())
            addProperty("credit", amount.toString())
        })
        return 201 to JsonObject().apply { addProperty("active_incentive", points(p).toString()) }
    }

    private fun userJson(p: PanelStubServer.Panelist, token: String): JsonObject {
        val u = p.user
        val countryCode = u.str("country")
        val surveys = JsonArray()
        for (s in seed.getAsJsonArray("surveys")) {
            val o = s.asJsonObject
            val done = p.completedSurveys.any { it.asJsonObject["name"].asString.startsWith("OWS${o["id"].asInt}-") }
            if (!done && o.getAsJsonArray("countries").any { it.asString == countryCode }) {
                surveys.add(JsonObject().apply {
                    for (key in listOf("id", "title", "incentives", "lois")) add(key, o[key])
                    // Like the panel's links, it ends with the platform it is taken on (the app marks it 5)
                    addProperty("url", "${server.baseUrl}survey/${o["id"].asInt}?panelistId=${p.id}&platform=1")
                })
            }
        }
        return JsonObject().apply {
            addProperty("user_hash", Integer.toHexString(p.email.hashCode()))
            addProperty("auth_token", token)
            addProperty("credit_balance", points(p).toString())
            addProperty("username", p.email)
            add("panelist", JsonObject().apply {
                addProperty("id", p.id.toString())
                addProperty("first_name", u.str("firstName"))
                addProperty("last_name", u.str("lastName"))
                addProperty("email", p.email)
                addProperty("date_of_birth", u.str("dob"))
                // This API gives the gender's initial (M, F), as its app reads it
                addProperty("gender", u.str("gender").take(1).uppercase())
                addProperty("age", u["age"]?.asInt ?: 0)
                addProperty("active_incentive", points(p).toString())
                addProperty("app_installed", if (u["appInstalled"]?.asInt == 1) "1" else "0")
                addProperty("address_1", u.str("street1"))
                addProperty("city", u.str("cityText"))
                addProperty("state", u.str("stateText"))
                addProperty("postal_code", u.str("zipcode"))
                add("country", JsonObject().apply {
                    addProperty("code", countryCode)
                    addProperty("name", country(countryCode)?.str("name").orEmpty())
                })
                addProperty("subscribed", p.subscribed)
            })
            add("redemption_providers", JsonArray().apply { providers(p).forEach { add(it.deepCopy()) } })
            add("surveys", surveys)
            add("redemptions", JsonArray().apply { p.redemptions.forEach { add(it.deepCopy()) } })
            addProperty("is_facebook_user", u.has("facebookId"))
        }
    }

    private fun authorized(exchange: HttpExchange): PanelStubServer.Panelist? {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: return null
        val id = server.tokens[header.removePrefix("Bearer").trim()] ?: return null
        return server.panelists[id]?.takeIf { !it.closed }
    }

    private fun panelist(id: String) = id.toIntOrNull()?.let { server.panelists[it] }?.takeIf { !it.closed }
    private fun providers(p: PanelStubServer.Panelist) =
        seed.getAsJsonObject("legacyRedemptionProviders")?.getAsJsonArray(p.user.str("country"))?.map { it.asJsonObject }.orEmpty()
    private fun countries() = seed.getAsJsonArray("countries").map { it.asJsonObject }
    private fun country(code: String) = countries().firstOrNull { it.str("code") == code }
    private fun points(p: PanelStubServer.Panelist) = p.user["activeIncentive"].asInt
    private fun addPoints(p: PanelStubServer.Panelist, amount: Int) {
        p.user.addProperty("activeIncentive", points(p) + amount)
        if (amount > 0) p.user.addProperty("lifetimeIncentive", p.user["lifetimeIncentive"].asInt + amount)
    }
    private fun age(dob: String) = runCatching {
        java.time.Period.between(java.time.LocalDate.parse(dob), java.time.LocalDate.now()).years
    }.getOrDefault(0)
    private fun isEmail(text: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(text.trim())
    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }
    private fun JsonObject.str(key: String): String = this[key]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
}
