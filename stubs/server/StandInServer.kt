/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs
 * and the app's config in memory and answers
 * the endpoints that ApiRepository calls from what it stores and what it is sent. Started by the
 * tests (and the start command); the environments in res/values/servers.xml point at it.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StandInServer(private val port: Int = DEFAULT_PORT) {

    class ApiException(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val devices = ConcurrentHashMap<String, JsonObject>()
    private val sessions = ConcurrentHashMap<String, JsonObject>()
    private val userSessions = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()
    private val callTimes = ConcurrentHashMap<String, Long>()
    private val promoCodes = ConcurrentHashMap<String, JsonObject>()
    private val logs = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val environments = Collections.synchronizedList(mutableListOf<String>())
    private val symptoms = ConcurrentHashMap<String, JsonObject>()
    private val riskFactors = ConcurrentHashMap<String, JsonObject>()
    private val conditions = ConcurrentHashMap<String, JsonObject>()
    private val symptomResults = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val temperatures = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private var server: HttpServer? = null

    /** How long a doctor's call rings before it counts as missed. */
    var ringTimeoutMillis = 60_000L

    /** The app's settings, as the server hands them out; the app version is part of them. */
    val config: JsonObject = JsonObject().apply {
        add("stripe", JsonObject().apply { addProperty("publishableKey", "pk_local") })
        addProperty("defaultDayConsultationCharge", "20")
        addProperty("defaultNightConsultationCharge", "30")
        addProperty("systemConsultationChargeSpecialist", "50")
        addProperty("visitRMGDoctorPrice", "25")
        addProperty("defaultDeliveryCharge", 5.0)
        addProperty("androidVersionRC", "3.13.0")
        addProperty("mobileForceUpdateRC", false)
    }

    /** The app's features the server has switched on or off, by name. */
    val featureFlags: JsonObject = JsonObject().apply {
        addProperty("vaccinationDetail", true)
    }

    fun start(): StandInServer {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Adds an account, as signing up would, and signs it in; returns its token. */
    fun addUser(name: String, email: String): String {
        val id = UUID.randomUUID().toString().replace("-", "").take(24)
        users[id] = JsonObject().apply {
            addProperty("_id", id)
            addProperty("name", name)
            addProperty("email", email)
        }
        return signIn(id)
    }

    fun signIn(userId: String): String = UUID.randomUUID().toString().also { tokens[it] = userId }

    fun user(id: String): JsonObject? = users[id]

    fun userIdOf(token: String): String? = tokens[token]

    fun device(regId: String): JsonObject? = devices[regId]

    /**
     * Opens a session for the user, as a doctor's call would: it rings with the token of the
     * call's room, from the doctor [doctorName] of the clinic [clinicName] when given; it is also
     * kept among the user's sessions.
     */
    fun openSession(
        userId: String, alias: String, callAnytime: Boolean, doctorName: String? = null, clinicName: String? = null
    ): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("twilioToken", UUID.randomUUID().toString())
            addProperty("status", "calling")
            addProperty("alias", alias)
            addProperty("isCallAnytime", callAnytime)
            add("organization", JsonNull.INSTANCE)
            if (doctorName != null) add("provider", JsonObject().apply {
                addProperty("_id", newId())
                addProperty("name", doctorName)
                if (clinicName != null) add("organization", JsonObject().apply {
                    addProperty("_id", newId())
                    addProperty("name", clinicName)
                })
            })
        }.also {
            sessions[userId] = it
            storeSession(userId, it)
            callTimes[it["_id"].asString] = System.currentTimeMillis()
        }

    /**
     * Files [session] among the user's sessions, as the server holds a consultation once it has
     * happened (status, provider, documentation, organization...); gives it an `_id` if it has none.
     */
    fun storeSession(userId: String, session: JsonObject): JsonObject {
        if (!session.has("_id")) session.addProperty("_id", newId())
        userSessions.getOrPut(userId) { ConcurrentHashMap() }[session["_id"].asString] = session
        return session
    }

    /** One of the user's sessions as the server holds it now. */
    fun session(userId: String, sessionId: String): JsonObject? = userSessions[userId]?.get(sessionId)?.let { now(it) }

    /**
     * Adds a promo code worth [discount] off a session's total; [usedMessage] is the notice the
     * patient confirms before it is applied (none: it applies at once).
     */
    fun addPromoCode(code: String, discount: Double, usedMessage: String? = null): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("code", code)
            addProperty("discount", discount)
            addProperty("usedMessage", usedMessage)
        }.also { promoCodes[code.uppercase()] = it }

    /** What the app has written to the server's log for the user, oldest first. */
    fun logs(userId: String): List<JsonObject> = logs[userId]?.toList() ?: emptyList()

    /** The custom environment name each request came under, oldest first; "" for a named one. */
    fun environmentsReached(): List<String> = synchronized(environments) { environments.toList() }

    /** Adds a symptom the symptom checker can find by the words of its [label] or [name]. */
    fun addSymptom(id: String, name: String, label: String = name) {
        symptoms[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
            addProperty("label", label)
        }
    }

    /** Adds a risk factor the symptom checker asks every patient about. */
    fun addRiskFactor(id: String, name: String) {
        riskFactors[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
        }
    }

    /**
     * Adds a condition the symptom checker weighs: it is the likelier the more of its [signs]
     * (symptoms or risk factors, by id) the patient has; [triageLevel] is self_care, consultation or
     * emergency, [hint] its advice.
     */
    fun addCondition(id: String, name: String, triageLevel: String, hint: String, signs: List<String>) {
        conditions[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
            addProperty("common_name", name)
            addProperty("triage_level", triageLevel)
            add("extras", JsonObject().apply { addProperty("hint", hint) })
            add("signs", gson.toJsonTree(signs))
        }
    }

    /** The symptom checks the user has kept, oldest first. */
    fun symptomResults(userId: String): List<JsonObject> = symptomResults[userId]?.toList() ?: emptyList()

    /** The temperatures the user has recorded, oldest first. */
    fun temperatures(userId: String): List<JsonObject> = temperatures[userId]?.toList() ?: emptyList()

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            200 to route(exchange)
        } catch (e: ApiException) {
            e.code to JsonObject().apply {
                addProperty("status", "error")
                addProperty("message", e.message)
            }
        } catch (e: Exception) {
            500 to JsonObject().apply {
                addProperty("status", "error")
                addProperty("message", e.toString())
            }
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): JsonElement {
        // A custom environment's name comes before /api/ and is served the same way.
        environments.add(exchange.requestURI.path.substringBefore("/api/").trim('/'))
        val path = exchange.requestURI.path.substringAfter("/api/", "")
        val parts = path.trim('/').split("/")
        val method = exchange.requestMethod
        val body = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
            .takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        return when {
            method == "GET" && path == "config" -> data(config)
            method == "GET" && path == "feature-flags" -> data(featureFlags)
            method == "GET" && path == "app-version" -> data(JsonObject().apply {
                add("androidVersionRC", config["androidVersionRC"])
                add("mobileForceUpdateRC", config["mobileForceUpdateRC"])
            })
            method == "GET" && path == "users/me" -> data(users[caller(exchange)])
            method == "PUT" && parts.size == 3 && parts[0] == "users" && parts[2] == "language" -> {
                val userId = caller(exchange)
                if (parts[1] != userId) throw ApiException(403, "Not your account")
                val language = body?.get("userLanguage")?.takeIf { !it.isJsonNull }?.asString
                if (language.isNullOrBlank()) throw ApiException(400, "userLanguage is required")
                users.getValue(userId).addProperty("userLanguage", language)
                success()
            }
            // The call that rings for the user now, if any.
            method == "GET" && path == "sessions/current" ->
                data(sessions[caller(exchange)]?.let { now(it) }?.takeIf { it["status"].asString == "calling" })
            method == "GET" && parts.size == 2 && parts[0] == "sessions" -> data(ownSession(exchange, parts[1]))
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "post-consultation" -> {
                val session = ownSession(exchange, parts[1])
                body?.get("address")?.takeIf { it.isJsonObject }?.let { session.add("address", it.deepCopy()) }
                body?.get("promo")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }?.let {
                    if (promoCode(it) == null) throw ApiException(400, "Invalid promo code")
                    session.addProperty("promoCode", it)
                }
                body?.get("showDiagnosis")?.takeIf { !it.isJsonNull }?.let { session.add("showDiagnosis", it) }
                session.addProperty("detailsSubmitted", true)
                success()
            }
            method == "GET" && parts.size == 2 && parts[0] == "promo-codes" -> {
                caller(exchange)
                val promo = promoCode(parts[1]) ?: throw ApiException(404, "Invalid promo code")
                data(JsonObject().apply {
                    add("_id", promo["_id"])
                    add("code", promo["code"])
                    add("usedMessage", promo["usedMessage"])
                })
            }
            method == "POST" && path == "promo-codes/apply" -> {
                val session = ownSession(exchange, body?.get("orderId")?.asString ?: "")
                val code = body?.get("promoCode")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val promo = promoCode(code) ?: throw ApiException(404, "Invalid promo code")
                if (session.has("promoCode") && !session["promoCode"].isJsonNull) {
                    throw ApiException(400, "A promo code has already been applied")
                }
                val total = session["totalAmount"]?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
                val discount = minOf(promo["discount"].asDouble, total)
                session.addProperty("promoCode", promo["code"].asString)
                session.addProperty("discount", discount)
                data(JsonObject().apply {
                    add("id", session["_id"])
                    addProperty("totalAmount", total - discount)
                    addProperty("discount", discount)
                    add("currency", session["currency"] ?: JsonNull.INSTANCE)
                })
            }
            method == "POST" && path == "ratings" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A rating is required")
                val session = ownSession(exchange, request["session"]?.asString ?: "")
                if (request["rater"]?.asString != userId) throw ApiException(403, "You can rate only as yourself")
                val rating = request["rating"]?.asInt ?: -1
                if (rating !in 0..5) throw ApiException(400, "rating must be between 0 and 5")
                session.addProperty("rated", true)
                session.add("rating", JsonObject().apply {
                    add("ratingType", request["ratingType"])
                    add("ratee", request["ratee"])
                    addProperty("rating", rating)
                    add("comments", request["comments"])
                })
                success()
            }
            method == "POST" && path == "logs" -> {
                val userId = caller(exchange)
                val entry = body?.takeIf { it["logData"]?.isJsonObject == true }
                    ?: throw ApiException(400, "logData is required")
                logs.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(entry.deepCopy())
                success()
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "accept" ->
                data(ownSession(exchange, parts[1]).takeIf { it["status"].asString == "calling" }?.apply {
                    addProperty("status", "in_call")
                    addProperty("timeStart", dateFormat().format(Date()))
                } ?: throw ApiException(400, "This call has ended"))
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "cancel" -> {
                ownSession(exchange, parts[1]).apply {
                    addProperty("status", "cancelled")
                    addProperty("cancelledBy", "patient")
                    remove("twilioToken")
                }
                success()
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "answered" -> {
                ownSession(exchange, parts[1]).addProperty("answered", true)
                success()
            }
            method == "POST" && path == "devices" -> {
                val regId = body?.get("regId")?.asString
                if (regId.isNullOrBlank()) throw ApiException(400, "regId is required")
                devices[regId] = body.deepCopy().apply {
                    tokenOf(exchange)?.let { tokens[it] }?.let { addProperty("userId", it) }
                }
                success()
            }
            method == "POST" && path == "auth/logout" -> {
                caller(exchange)
                tokens.remove(tokenOf(exchange))
                success()
            }
            method == "GET" && path == "symptom-checker/symptoms" -> {
                val phrase = query(exchange)["phrase"]?.trim()?.lowercase() ?: ""
                if (phrase.isEmpty()) throw ApiException(400, "phrase is required")
                data(gson.toJsonTree(symptoms.values.filter {
                    it["label"].asString.lowercase().contains(phrase) || it["name"].asString.lowercase().contains(phrase)
                }.sortedBy { it["label"].asString }))
            }
            method == "POST" && path == "symptom-checker/risk-factors" ->
                data(gson.toJsonTree(riskFactors.values.sortedBy { it["name"].asString }))
            method == "POST" && path == "symptom-checker/suggest" -> {
                val evidence = evidenceOf(body)
                val present = evidence.filterValues { it == "present" }.keys
                val related = conditions.values.filter { c -> signsOf(c).any { it in present } }
                    .flatMap { signsOf(it) }.distinct()
                    .filter { symptoms.containsKey(it) && it !in evidence }
                data(gson.toJsonTree(related.sorted().map { item(it) }))
            }
            method == "POST" && path == "symptom-checker/diagnosis" -> {
                val evidence = evidenceOf(body)
                val ranked = rankConditions(evidence)
                val next = ranked.flatMap { signsOf(conditions.getValue(it.first)) }
                    .firstOrNull { symptoms.containsKey(it) && it !in evidence }
                data(JsonObject().apply {
                    add("question", next?.let {
                        JsonObject().apply {
                            addProperty("type", "single")
                            addProperty("text", "Do you have ${symptoms.getValue(it)["name"].asString.lowercase()}?")
                            add("items", gson.toJsonTree(listOf(item(it))))
                        }
                    } ?: JsonNull.INSTANCE)
                    add("conditions", gson.toJsonTree(ranked.map { (id, probability) ->
                        conditionView(id).apply { addProperty("probability", probability) }
                    }))
                    addProperty("should_stop", next == null)
                })
            }
            method == "POST" && path == "symptom-checker/triage" -> {
                val ranked = rankConditions(evidenceOf(body))
                val likely = ranked.filter { it.second >= 0.5 }.ifEmpty { ranked.take(1) }
                val level = likely.map { conditions.getValue(it.first)["triage_level"].asString }
                    .maxByOrNull { TRIAGE_LEVELS.indexOf(it) } ?: "self_care"
                data(JsonObject().apply { addProperty("triage_level", level) })
            }
            method == "POST" && path == "symptom-checker/explain" -> {
                val target = body?.get("target")?.takeIf { !it.isJsonNull }?.asString
                val condition = target?.let { conditions[it] } ?: throw ApiException(404, "No condition $target")
                val evidence = evidenceOf(body)
                val signs = signsOf(condition)
                fun evidenceWith(choice: String) = gson.toJsonTree(signs.filter { evidence[it] == choice }.map { item(it) })
                data(JsonObject().apply {
                    add("supporting_evidence", evidenceWith("present"))
                    add("conflicting_evidence", evidenceWith("absent"))
                    add("unconfirmed_evidence", evidenceWith("unknown"))
                })
            }
            method == "GET" && parts.size == 3 && path.startsWith("symptom-checker/conditions/") ->
                data(conditions[parts[2]]?.let { conditionView(parts[2]) } ?: throw ApiException(404, "No condition ${parts[2]}"))
            method == "POST" && path == "symptom-checker/results" -> {
                val userId = caller(exchange)
                val result = body?.takeIf { it["triageSymptom"]?.isJsonNull == false }
                    ?: throw ApiException(400, "triageSymptom is required")
                symptomResults.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(result.deepCopy())
                success()
            }
            method == "GET" && path == "temperature-tracking" -> {
                val records = temperatures(caller(exchange)).reversed()
                val query = query(exchange)
                val size = query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
                val page = query["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
                JsonObject().apply {
                    addProperty("status", "success")
                    addProperty("total", records.size)
                    add("data", gson.toJsonTree(records.drop((page - 1) * size).take(size)))
                }
            }
            method == "POST" && path == "temperature-tracking" -> {
                val userId = caller(exchange)
                val celsius = body?.get("temperature")?.takeIf { !it.isJsonNull }?.asDouble
                    ?: throw ApiException(400, "temperature is required")
                if (celsius !in 30.0..45.0) throw ApiException(400, "temperature is out of range")
                val now = dateFormat().format(Date())
                val record = JsonObject().apply {
                    addProperty("_id", newId())
                    addProperty("client", userId)
                    addProperty("temperature", celsius)
                    addProperty("createdAt", now)
                    addProperty("updatedAt", now)
                    add("cancelReasons", JsonNull.INSTANCE)
                }
                temperatures.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(record)
                data(record)
            }
            else -> throw ApiException(404, "No endpoint $method /$path")
        }
    }

    /** The request's evidence: the id of each symptom or risk factor, and whether it is present, absent or unknown. */
    private fun evidenceOf(body: JsonObject?): Map<String, String> =
        body?.getAsJsonArray("evidence")?.map { it.asJsonObject }
            ?.associate { it["id"].asString to (it["choiceId"]?.takeIf { c -> !c.isJsonNull }?.asString ?: "present") }
            ?: emptyMap()

    private fun signsOf(condition: JsonObject): List<String> = condition.getAsJsonArray("signs").map { it.asString }

    /**
     * The conditions that have any of the present signs, likeliest first, each with its probability:
     * the share of its signs that are present.
     */
    private fun rankConditions(evidence: Map<String, String>): List<Pair<String, Double>> =
        conditions.values.map { condition ->
            val signs = signsOf(condition)
            condition["id"].asString to signs.count { evidence[it] == "present" }.toDouble() / signs.size
        }.filter { it.second > 0 }.sortedWith(compareByDescending<Pair<String, Double>> { it.second }.thenBy { it.first })

    private fun conditionView(id: String): JsonObject = conditions.getValue(id).deepCopy().apply { remove("signs") }

    /** A symptom or risk factor as an item of a question or an explanation. */
    private fun item(id: String): JsonObject = JsonObject().apply {
        addProperty("id", id)
        add("name", (symptoms[id] ?: riskFactors[id])?.get("name") ?: JsonNull.INSTANCE)
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery?.split("&")?.filter { it.contains("=") }?.associate {
            java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to
                java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()

    /** The caller's session [sessionId]; 404 when the caller has no such session. */
    private fun ownSession(exchange: HttpExchange, sessionId: String): JsonObject =
        userSessions[caller(exchange)]?.get(sessionId)?.let { now(it) } ?: throw ApiException(404, "No session $sessionId")

    /** The session as it stands now: a call that rang past the ring timeout is missed and its room closed. */
    private fun now(session: JsonObject): JsonObject {
        val calledAt = callTimes[session["_id"].asString] ?: return session
        if (session["status"].asString == "calling" && System.currentTimeMillis() - calledAt > ringTimeoutMillis) {
            session.addProperty("status", "missed")
            session.remove("twilioToken")
        }
        return session
    }

    /** The app's date form (ApiRepository's Gson), in UTC. */
    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun promoCode(code: String): JsonObject? = promoCodes[code.trim().uppercase()]

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)

    private fun tokenOf(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")

    /** The signed-in user of the request; 401 without a known token. */
    private fun caller(exchange: HttpExchange): String =
        tokenOf(exchange)?.let { tokens[it] } ?: throw ApiException(401, "Unauthorized")

    private fun data(value: JsonElement?) = JsonObject().apply {
        addProperty("status", "success")
        add("data", value ?: JsonNull.INSTANCE)
    }

    private fun success() = JsonObject().apply { addProperty("status", "success") }

    companion object {
        const val DEFAULT_PORT = 8765

        /** The symptom checker's triage levels, least urgent first. */
        private val TRIAGE_LEVELS = listOf("self_care", "consultation", "emergency")
    }
}
