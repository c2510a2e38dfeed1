/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs
 * and the app's config in memory and answers
 * the endpoints that ApiRepository calls from what it stores and what it is sent. Started by the
 * tests (and the start command); the environments in res/values/servers.xml point at it.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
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
    private val doctors = ConcurrentHashMap<String, JsonObject>()
    private val favoriteDoctors = ConcurrentHashMap<String, MutableSet<String>>()
    private val clinics = ConcurrentHashMap<String, JsonObject>()
    private val queueNumbers = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val specialists = ConcurrentHashMap<String, JsonObject>()
    private val specialistSlots = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val specialistAppointments = ConcurrentHashMap<String, MutableList<JsonObject>>()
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

    /**
     * Adds a doctor of the clinic [clinicName] (phone [clinicContacts]) in the organisation group
     * [organizationGroupId], with [specialities] by name; [verified] is the doctor's activated
     * e-mail, [teleconsults] whether the doctor takes teleconsultations.
     */
    fun addDoctor(
        name: String, specialities: List<String>, clinicName: String, organizationGroupId: String,
        verified: Boolean = true, teleconsults: Boolean = true, clinicContacts: List<String> = emptyList()
    ): JsonObject = JsonObject().apply {
        addProperty("_id", newId())
        addProperty("name", name)
        add("specialities", JsonArray().apply {
            specialities.forEach { add(JsonObject().apply { addProperty("_id", specialityId(it)); addProperty("name", it) }) }
        })
        add("educations", JsonArray())
        add("organization", JsonObject().apply {
            addProperty("_id", newId())
            addProperty("type", "clinic")
            addProperty("name", clinicName)
            add("contact", JsonArray().apply { clinicContacts.forEach { add(it) } })
        })
        add("organizationGroup", JsonObject().apply { addProperty("_id", organizationGroupId) })
        addProperty("emailActivated", verified)
        addProperty("eConsultation", teleconsults)
    }.also { doctors[it["_id"].asString] = it }

    /** The user marks the doctor [doctorId] as a favourite. */
    fun addFavoriteDoctor(userId: String, doctorId: String) {
        favoriteDoctors.getOrPut(userId) { ConcurrentHashMap.newKeySet() }.add(doctorId)
    }

    /** The doctors the user keeps as favourites, by id. */
    fun favoriteDoctorIds(userId: String): Set<String> = favoriteDoctors[userId]?.toSet() ?: emptySet()

    /**
     * The clinic proposes [start] (to [end]) for the user's requested appointment [sessionId]; the
     * patient is then asked to accept it.
     */
    fun offerAppointmentTime(userId: String, sessionId: String, start: Date, end: Date) {
        val session = userSessions[userId]?.get(sessionId) ?: throw IllegalArgumentException("No session $sessionId")
        session.addProperty("status", "awaiting-client")
        session.addProperty("date", dateFormat().format(start))
        session.addProperty("timeStart", dateFormat().format(start))
        session.addProperty("timeEnd", dateFormat().format(end))
    }

    /** Adds a clinic that takes e-queue requests, [waitMinutes] of wait now. */
    fun addClinic(name: String, lat: Double, lng: Double, address: String, contact: String, waitMinutes: Int): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("name", name)
            add("address", JsonObject().apply {
                addProperty("lat", lat)
                addProperty("lng", lng)
                addProperty("description", address)
                addProperty("country", "Singapore")
            })
            addProperty("estimatedWaitTime", waitMinutes)
            addProperty("contact", contact)
        }.also { clinics[it["_id"].asString] = it }

    /**
     * Takes the next number in the queue of the clinic [clinicId] for the user, as the app's request
     * does; fails while the user holds a number that is still running.
     */
    fun issueQueueNumber(userId: String, clinicId: String): JsonObject {
        val clinic = clinics[clinicId] ?: throw ApiException(404, "No such clinic")
        val numbers = queueNumbers.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }
        if (numbers.any { it["status"].asString !in QUEUE_CLOSED }) throw ApiException(400, "You already have a queue number")
        val issued = queueNumbers.values.sumOf { list -> list.count { it["clinic"].asJsonObject["_id"] == clinic["_id"] } }
        return JsonObject().apply {
            addProperty("_id", newId())
            add("clinic", clinic.deepCopy())
            addProperty("requestTime", dateFormat().format(Date()))
            addProperty("queueNumber", "Q%03d".format(issued + 1))
            addProperty("queueId", newId())
            addProperty("status", "created")
            add("estimatedWaitTime", clinic["estimatedWaitTime"])
        }.also { numbers.add(it) }
    }

    /** The user's queue numbers, oldest first. */
    fun queueNumbers(userId: String): List<JsonObject> = queueNumbers[userId]?.toList() ?: emptyList()

    /** The clinic moves the user's queue number [queueId] on to [status] (e.g. "called", "completed"). */
    fun setQueueStatus(userId: String, queueId: String, status: String) {
        val number = queueNumbers[userId]?.firstOrNull { it["_id"].asString == queueId }
            ?: throw IllegalArgumentException("No queue number $queueId")
        number.addProperty("status", status)
    }

    /**
     * Adds a specialist of the speciality [specialityText] (its value [specialityValue]) at the
     * clinic [clinicName] (code [clinicCode]); returns the specialist.
     */
    fun addSpecialist(name: String, specialityText: String, specialityValue: String, clinicName: String, clinicCode: String): JsonObject =
        JsonObject().apply {
            addProperty("id", newId())
            addProperty("name", name)
            addProperty("value", clinicCode)
            addProperty("openForPublic", true)
            addProperty("specialityText", specialityText)
            addProperty("specialityValue", specialityValue)
            addProperty("clinicName", clinicName)
        }.also { specialists[it["id"].asString] = it }

    /** A slot of the specialist [doctorId] on [date] ("yyyy-MM-dd") from [startTime] to [endTime] ("HH:mm"). */
    fun addSpecialistSlot(doctorId: String, date: String, startTime: String, endTime: String, available: Boolean = true): JsonObject =
        JsonObject().apply {
            addProperty("type", "NEW")
            addProperty("date", date)
            addProperty("slotId", newId())
            addProperty("availability", available)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("doctorId", doctorId)
        }.also { specialistSlots.add(it) }

    /** The specialist appointments the user has booked, oldest first. */
    fun specialistAppointments(userId: String): List<JsonObject> = specialistAppointments[userId]?.toList() ?: emptyList()

    /** What the app has written to the server's log for the user, oldest first. */
    fun logs(userId: String): List<JsonObject> = logs[userId]?.toList() ?: emptyList()

    /** The custom environment name each request came under, oldest first; "" for a named one. */
    fun environmentsReached(): List<String> = synchronized(environments) { environments.toList() }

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
            method == "GET" && path == "doctors/favorites" -> {
                val userId = caller(exchange)
                data(JsonArray().apply { favoriteDoctorIds(userId).mapNotNull { doctors[it] }.forEach { add(doctorFor(userId, it)) } })
            }
            method == "PUT" && path == "doctors/favorites" -> {
                val userId = caller(exchange)
                val doctorId = body?.get("addFavProvider")?.takeIf { !it.isJsonNull }?.asString
                if (doctorId == null || doctors[doctorId] == null) throw ApiException(404, "No doctor $doctorId")
                val favorites = favoriteDoctors.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
                if (!favorites.remove(doctorId)) favorites.add(doctorId)
                success()
            }
            method == "GET" && parts.size == 2 && parts[0] == "doctors" -> {
                val userId = caller(exchange)
                data(doctorFor(userId, doctors[parts[1]] ?: throw ApiException(404, "No doctor ${parts[1]}")))
            }
            method == "GET" && path == "specialities" -> data(JsonArray().apply {
                doctors.values.flatMap { it["specialities"].asJsonArray.map { s -> s.asJsonObject } }
                    .distinctBy { it["_id"].asString }.sortedBy { it["name"].asString }.forEach { add(it) }
            })
            method == "POST" && path == "appointments" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "An appointment request is required")
                if (request["client"]?.asString != userId) throw ApiException(403, "You can ask only for yourself")
                val doctor = doctors[request["provider"]?.asString ?: ""] ?: throw ApiException(404, "No such doctor")
                val type = request["type"]?.asString
                if (type != "econsult" && type != "clinicvisit") throw ApiException(400, "type must be econsult or clinicvisit")
                if (type == "econsult" && !doctor["eConsultation"].asBoolean) throw ApiException(400, "This doctor takes no teleconsultations")
                val dates = preferredDates(request)
                data(storeSession(userId, JsonObject().apply {
                    addProperty("status", "requested")
                    addProperty("type", type)
                    add("preferredDate", dates)
                    addProperty("alias", "A" + (100000 + (userSessions[userId]?.size ?: 0)))
                    add("provider", doctor.deepCopy())
                    add("organization", doctor["organization"].deepCopy())
                }))
            }
            method == "PUT" && parts.size == 3 && parts[0] == "appointments" -> {
                val session = ownSession(exchange, parts[1])
                val status = session["status"].asString
                when (parts[2]) {
                    "accept" -> {
                        if (status != "awaiting-client") throw ApiException(400, "There is no time to accept")
                        session.addProperty("status", "pending-consultation")
                    }
                    "reject" -> {
                        if (status !in APPOINTMENT_OPEN) throw ApiException(400, "This appointment can no longer be cancelled")
                        session.addProperty("status", "cancelled")
                    }
                    "reschedule" -> {
                        if (status !in APPOINTMENT_OPEN) throw ApiException(400, "This appointment can no longer be rescheduled")
                        val type = body?.get("type")?.asString
                        if (type != "econsult" && type != "clinicvisit") throw ApiException(400, "type must be econsult or clinicvisit")
                        session.add("preferredDate", preferredDates(body))
                        session.addProperty("type", type)
                        session.addProperty("status", "requested")
                        listOf("date", "timeStart", "timeEnd").forEach { session.remove(it) }
                    }
                    else -> throw ApiException(404, "No endpoint $method /$path")
                }
                data(session)
            }
            method == "GET" && path == "clinics" -> {
                caller(exchange)
                val query = query(exchange)
                val lat = query["lat"]?.toDoubleOrNull()
                val lng = query["lng"]?.toDoubleOrNull()
                data(JsonArray().apply {
                    clinics.values.map { clinic ->
                        clinic.deepCopy().apply {
                            if (lat != null && lng != null) {
                                val address = get("address").asJsonObject
                                addProperty("distanceFromYou", distanceKm(lat, lng, address["lat"].asDouble, address["lng"].asDouble))
                            }
                        }
                    }.sortedWith(compareBy<JsonObject> { it["distanceFromYou"]?.asDouble ?: 0.0 }.thenBy { it["name"].asString })
                        .forEach { add(it) }
                })
            }
            method == "GET" && path == "queue-numbers/current" -> {
                val userId = caller(exchange)
                data(queueNumbers[userId]?.lastOrNull { it["status"].asString !in QUEUE_CLOSED })
            }
            method == "POST" && path == "queue-numbers" ->
                data(issueQueueNumber(caller(exchange), body?.get("clinic")?.asString ?: ""))
            method == "POST" && parts.size == 3 && parts[0] == "queue-numbers" && parts[2] == "rating" -> {
                val userId = caller(exchange)
                val number = queueNumbers[userId]?.firstOrNull { it["_id"].asString == parts[1] }
                    ?: throw ApiException(404, "No queue number ${parts[1]}")
                if (number["status"].asString != "completed") throw ApiException(400, "Only a finished visit can be rated")
                val rating = body?.get("rating")?.asInt ?: 0
                if (rating !in 1..5) throw ApiException(400, "rating must be between 1 and 5")
                number.addProperty("rating", rating)
                number.add("comments", body?.get("comments") ?: JsonNull.INSTANCE)
                success()
            }
            method == "GET" && path == "specialists/specialities" -> {
                caller(exchange)
                data(JsonArray().apply {
                    specialists.values.map { it["specialityText"].asString to it["specialityValue"].asString }.distinct()
                        .sortedBy { it.first }.forEach { (text, value) ->
                            add(JsonObject().apply { addProperty("text", text); addProperty("value", value) })
                        }
                })
            }
            method == "GET" && path == "specialists/doctors" -> {
                caller(exchange)
                val speciality = query(exchange)["speciality"]
                data(JsonArray().apply {
                    specialists.values.filter { it["specialityValue"].asString == speciality }.sortedBy { it["name"].asString }
                        .forEach { add(specialistOf(it)) }
                })
            }
            method == "POST" && path == "specialists/time-slots" -> {
                caller(exchange)
                val doctorId = body?.get("doctorId")?.asString ?: ""
                if (specialists[doctorId] == null) throw ApiException(404, "No specialist $doctorId")
                val from = body?.get("time")?.asString ?: ""
                data(JsonArray().apply {
                    synchronized(specialistSlots) { specialistSlots.toList() }
                        .filter { it["doctorId"].asString == doctorId && it["date"].asString >= from }
                        .sortedBy { it["date"].asString + it["startTime"].asString }
                        .forEach { add(it.deepCopy().apply { remove("doctorId") }) }
                })
            }
            method == "POST" && path == "specialists/appointments" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A booking is required")
                val slot = synchronized(specialistSlots) { specialistSlots.firstOrNull { it["slotId"].asString == request["slotId"]?.asString } }
                    ?: throw ApiException(404, "No such time slot")
                if (!slot["availability"].asBoolean) throw ApiException(400, "This time slot has been taken")
                val specialist = specialists.getValue(slot["doctorId"].asString)
                val patient = request["metaData"]?.asJsonObject?.get("patient")?.takeIf { it.isJsonObject }?.asJsonObject
                if (patient == null || listOf("name", "mobile", "email").any { patient[it]?.asString.isNullOrBlank() }) {
                    throw ApiException(400, "The patient's name, mobile and e-mail are required")
                }
                slot.addProperty("availability", false)
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone(CLINIC_TIME_ZONE) }
                    .parse(slot["date"].asString + " " + slot["startTime"].asString)!!
                data(JsonObject().apply {
                    addProperty("id", newId())
                    addProperty("accountId", userId)
                    addProperty("time", dateFormat().format(time))
                    addProperty("timeZone", CLINIC_TIME_ZONE)
                    addProperty("clinicCode", specialist["value"].asString)
                    addProperty("visitType", if (request["visitType"]?.asString == "FOLLOW UP") "FOLLOW_UP_PATIENT" else "NEW_PATIENT")
                    addProperty("type", "specialist")
                    addProperty("status", "booked")
                    addProperty("slotId", slot["slotId"].asString)
                    add("metaData", JsonObject().apply {
                        add("doctor", specialistOf(specialist))
                        add("patient", patient.deepCopy())
                        add("speciality", JsonObject().apply {
                            add("text", specialist["specialityText"])
                            add("value", specialist["specialityValue"])
                        })
                    })
                    add("facility", JsonObject().apply {
                        add("name", specialist["clinicName"])
                        add("clinicCode", specialist["value"])
                        addProperty("timeZone", CLINIC_TIME_ZONE)
                    })
                }.also { specialistAppointments.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(it) })
            }
            else -> throw ApiException(404, "No endpoint $method /$path")
        }
    }

    /** The doctor as [userId] sees it: with whether the user keeps the doctor as a favourite. */
    private fun doctorFor(userId: String, doctor: JsonObject): JsonObject =
        doctor.deepCopy().apply { addProperty("isFav", doctor["_id"].asString in favoriteDoctorIds(userId)) }

    /** The preferred days of an appointment request: at least one, each a time in the app's form. */
    private fun preferredDates(request: JsonObject?): JsonArray {
        val dates = request?.get("preferredDate")?.takeIf { it.isJsonArray }?.asJsonArray
        if (dates == null || dates.size() == 0) throw ApiException(400, "At least one preferred day is required")
        dates.forEach {
            try {
                dateFormat().parse(it.asString)
            } catch (e: Exception) {
                throw ApiException(400, "Unreadable preferred day ${it.asString}")
            }
        }
        return dates.deepCopy()
    }

    private fun specialistOf(specialist: JsonObject) = JsonObject().apply {
        add("id", specialist["id"])
        add("name", specialist["name"])
        add("value", specialist["value"])
        add("openForPublic", specialist["openForPublic"])
    }

    private fun specialityId(name: String) = UUID.nameUUIDFromBytes(name.toByteArray()).toString().replace("-", "").take(24)

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery?.split("&")?.mapNotNull { pair ->
            pair.split("=", limit = 2).takeIf { it.size == 2 }?.let {
                URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8")
            }
        }?.toMap() ?: emptyMap()

    /** Kilometres between two positions on the earth (haversine). */
    private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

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

        /** The states in which an appointment can still be cancelled or rescheduled. */
        private val APPOINTMENT_OPEN = setOf("requested", "awaiting-client", "pending-consultation")

        /** The states of a queue number that no longer holds a place. */
        private val QUEUE_CLOSED = setOf("completed", "cancelled")

        private const val CLINIC_TIME_ZONE = "Asia/Singapore"
    }
}
