/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps users, their passwords, organisations and the codes sent to them, sign-in tokens,
 * devices, sessions (each user's own), promo codes, ratings, logs and the app's config in memory
 * and answers the endpoints that ApiRepository calls from what it stores and what it is sent. Started by the
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs
 * and the app's config in memory (and, for signing in, passwords, linked Facebook and Google
 * accounts and each user's organisations) and answers
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs,
 * COVID-19 test orders, vaccination records and covers, health stores, insurers
 * and the app's config in memory and answers
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs,
 * the health advisor's content and the app's config in memory and answers
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs,
 * home care providers, COVID-19 test clinics and orders, wallets and the app's config in memory and answers
 * the endpoints that ApiRepository calls from what it stores and what it is sent. It also keeps each
 * user's health records (medicines, medical reports, clinic visits) and the files attached to them.
 * Started by the tests (and the start command); the environments in res/values/servers.xml point at it.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StandInServer(private val port: Int = DEFAULT_PORT) {

    /** A refused request: its HTTP status, text and, when given, the name of the rule that refused it. */
    class ApiException(val code: Int, message: String, val errorCode: String? = null) : Exception(message)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val devices = ConcurrentHashMap<String, JsonObject>()
    private val sessions = ConcurrentHashMap<String, JsonObject>()
    private val userSessions = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()
    private val callTimes = ConcurrentHashMap<String, Long>()
    private val promoCodes = ConcurrentHashMap<String, JsonObject>()
    private val logs = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val clinicalRecords = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val nonClinicalRecords = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val environments = Collections.synchronizedList(mutableListOf<String>())
    private val passwords = ConcurrentHashMap<String, String>()
    private val pendingCodes = ConcurrentHashMap<String, String>()
    private val outbox = ConcurrentHashMap<String, String>()
    private val resets = ConcurrentHashMap<String, JsonObject>()
    private val socialAccounts = ConcurrentHashMap<String, String>()
    private val organizations = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val vaccinationClinics = ConcurrentHashMap<String, JsonObject>()
    private val vaccinations = ConcurrentHashMap<String, JsonObject>()
    private val safeCovers = ConcurrentHashMap<String, JsonObject>()
    private val healthStores = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val insurances = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val healthContent = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val symptoms = ConcurrentHashMap<String, JsonObject>()
    private val riskFactors = ConcurrentHashMap<String, JsonObject>()
    private val conditions = ConcurrentHashMap<String, JsonObject>()
    private val symptomResults = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val temperatures = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val doctors = ConcurrentHashMap<String, JsonObject>()
    private val favoriteDoctors = ConcurrentHashMap<String, MutableSet<String>>()
    private val clinics = ConcurrentHashMap<String, JsonObject>()
    private val queueNumbers = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val specialists = ConcurrentHashMap<String, JsonObject>()
    private val specialistSlots = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val specialistAppointments = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val serviceProviders = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val serviceCallsMade = ConcurrentHashMap<String, MutableList<String>>()
    private val covid19Clinics = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val orders = ConcurrentHashMap<String, JsonObject>()
    private val referralCodes = ConcurrentHashMap<String, Boolean>()
    private val cardNonces = ConcurrentHashMap<String, String>()
    private val certificationTypes = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val issuedCertificates = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private var server: HttpServer? = null
    private val random = SecureRandom()

    /**
     * Whether the card billing behind Braintree takes a charge: it answers unpaid (and the app's
     * payment or top-up fails) until a test sets this.
     */
    @Volatile
    var billingPays = false

    /** How long a doctor's call rings before it counts as missed. */
    var ringTimeoutMillis = 60_000L

    /** The app's settings, as the server hands them out; the app version is part of them. */
    val config: JsonObject = JsonObject().apply {
        // "pk_local" has neither of the prefixes Stripe gives publishable keys ("pk_test_" and
        // "pk_live_"), so Stripe's own services would refuse it.
        add("stripe", JsonObject().apply { addProperty("publishableKey", "pk_local") })
        addProperty("defaultDayConsultationCharge", "20")
        addProperty("defaultNightConsultationCharge", "30")
        addProperty("systemConsultationChargeSpecialist", "50")
        addProperty("visitRMGDoctorPrice", "25")
        addProperty("defaultDeliveryCharge", 5.0)
        addProperty("androidVersionRC", "3.13.0")
        addProperty("mobileForceUpdateRC", false)
        addProperty("houseCallCharge", 30)
        addProperty("nurseCallCharge", 25)
        addProperty("ambulanceCallCharge", 15)
        add("chronicIllnessTypes", gson.toJsonTree(listOf("Diabetes", "Hypertension", "High cholesterol")))
        add("defaultCountries", JsonArray().apply {
            add(JsonObject().apply { addProperty("name", "Singapore"); addProperty("DiallingCode", "65"); addProperty("value", "SG") })
            add(JsonObject().apply { addProperty("name", "Malaysia"); addProperty("DiallingCode", "60"); addProperty("value", "MY") })
        })
    }

    /** The app's features the server has switched on or off, by name. */
    val featureFlags: JsonObject = JsonObject().apply {
        addProperty("vaccinationDetail", true)
        addProperty("covid19Test", true)
    }

    /**
     * The COVID-19 vaccines offered, by type, each maker with its doses: the days to wait before
     * each dose (after the one before it).
     */
    val vaccineTypes: JsonArray = JsonArray().apply {
        add(JsonObject().apply {
            addProperty("id", "mrna")
            addProperty("name", "mRNA")
            addProperty("key", "mrna")
            add("manufacturers", JsonArray().apply {
                add(manufacturer("pfizer", "Pfizer-BioNTech", "mrna", 21))
                add(manufacturer("moderna", "Moderna", "mrna", 28))
            })
        })
    }

    private fun manufacturer(id: String, name: String, typeId: String, secondDoseWait: Int) = JsonObject().apply {
        addProperty("id", id)
        addProperty("name", name)
        addProperty("key", id)
        add("VaccineManufacturer", JsonObject().apply {
            addProperty("ManufacturerId", id)
            addProperty("VaccineTypeId", typeId)
            add("doseConfig", JsonArray().apply {
                add(JsonObject().apply { addProperty("sort", 1); addProperty("waitingDays", 0) })
                add(JsonObject().apply { addProperty("sort", 2); addProperty("waitingDays", secondDoseWait) })
            })
        })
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
            // The ringing call's room token is a random UUID here, and doctorTakesCall makes one
            // the same way. A Twilio Video access token is instead a signed JWT that carries the
            // identity and a grant for the room.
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
     * Files a COVID-19 test order of the user (id, totalAmount, currency, createdAt, status and its
     * tests under items), as placing and paying for one would; gives it an id if it has none.
     */
    fun addCovid19Order(userId: String, order: JsonObject): JsonObject {
        if (!order.has("id")) order.addProperty("id", newId())
        order.addProperty("accountId", userId)
        orders[order["id"].asString] = order
        return order
    }

    /** A clinic that gives COVID-19 vaccinations; its QR code carries [code]. */
    fun addVaccinationClinic(code: String, name: String): JsonObject = JsonObject().apply {
        addProperty("_id", newId())
        addProperty("name", name)
    }.also { vaccinationClinics[code] = it }

    /** A dose given now at the clinic of [clinicCode], as scanning its QR code records it. */
    fun recordDose(userId: String, clinicCode: String): JsonObject =
        scanVaccination(userId, JsonObject().apply { addProperty("clinicCode", clinicCode) })

    /** The user's vaccination record as the server holds it now. */
    fun vaccination(userId: String): JsonObject? = vaccinations[userId]

    /** The user's vaccination insurance cover, once registered. */
    fun safeCover(userId: String): JsonObject? = safeCovers[userId]

    /** Adds a partner store (or promotion category) of the health store; gives it an `_id` if it has none. */
    fun addHealthStore(store: JsonObject): JsonObject {
        if (!store.has("_id")) store.addProperty("_id", newId())
        healthStores.add(store)
        return store
    }

    /**
     * Offers a certificate of COVID-19 tests: for [country] ([category] "certification"), or a
     * memo ("memo"); [code] is its type.
     */
    fun addCertificationType(code: String, name: String, country: String, category: String, price: Double): JsonObject =
        JsonObject().apply {
            addProperty("code", code)
            addProperty("name", name)
            addProperty("subheader", "")
            addProperty("description", "")
            addProperty("country", country)
            addProperty("category", category)
            addProperty("price", price)
            addProperty("currency", "SGD")
            add("compatibility", JsonArray())
        }.also { certificationTypes.add(it) }

    /** The certificate [code] of test [testId] bought, or bought [beforehand]: issued when the user claims it. */
    fun buyCertificate(testId: String, code: String, beforehand: Boolean = false): JsonObject =
        issueCertificate(testId, code, !beforehand)

    /** Adds an insurance partner; gives it an `_id` if it has none. */
    fun addInsurance(insurance: JsonObject): JsonObject {
        if (!insurance.has("_id")) insurance.addProperty("_id", newId())
        insurances.add(insurance)
        return insurance
    }
    /**
     * A doctor takes the user's call request [sessionId], as the server's search would: the
     * session rings with the token of the call's room, from the doctor [doctorName] of the clinic
     * [clinicName].
     */
    fun doctorTakesCall(userId: String, sessionId: String, doctorName: String, clinicName: String): JsonObject =
        userSessions.getValue(userId).getValue(sessionId).apply {
            addProperty("status", "calling")
            addProperty("twilioToken", UUID.randomUUID().toString())
            add("provider", JsonObject().apply {
                addProperty("_id", newId())
                addProperty("name", doctorName)
                add("organization", JsonObject().apply {
                    addProperty("_id", newId())
                    addProperty("name", clinicName)
                })
            })
            sessions[userId] = this
            callTimes[sessionId] = System.currentTimeMillis()
        }

    /** The user's clinical records, newest first. */
    fun clinicalRecords(userId: String): List<JsonObject> = clinicalRecords[userId]?.reversed() ?: emptyList()

    /** The user's non-clinical records, newest first. */
    fun nonClinicalRecords(userId: String): List<JsonObject> = nonClinicalRecords[userId]?.reversed() ?: emptyList()

    /**
     * A new record of the user's in [store]: the fields sent (all but the patient) over those of
     * the user's last record, whose readings carry over marked unchanged.
     */
    private fun addRecord(store: ConcurrentHashMap<String, MutableList<JsonObject>>, userId: String, request: JsonObject?): JsonObject {
        request ?: throw ApiException(400, "A record is required")
        if (request["patient"]?.asJsonObject?.get("_id")?.asString != userId) {
            throw ApiException(403, "You can add records only for yourself")
        }
        val records = store.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }
        val record = records.lastOrNull()?.deepCopy() ?: JsonObject()
        record.entrySet().filter { it.value.isJsonObject }.forEach { it.value.asJsonObject.addProperty("change", false) }
        request.entrySet().filter { it.key != "patient" && !it.value.isJsonNull }.forEach { (key, value) -> record.add(key, value.deepCopy()) }
        record.addProperty("_id", newId())
        record.addProperty("createdAt", dateFormat().format(Date()))
        records.add(record)
        return success()
    }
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
            addProperty("rating", 0)
            add("estimatedWaitTime", clinic["estimatedWaitTime"])
        }.also { numbers.add(it) }
    }

    /** The user's queue numbers, oldest first. */
    fun queueNumbers(userId: String): List<JsonObject> = queueNumbers[userId]?.toList() ?: emptyList()

    /** The clinic moves the user's queue number [queueId] on to [status] (e.g. "called", "completed"). */
    fun setQueueStatus(userId: String, queueId: String, status: String) {
        queueNumber(userId, queueId).addProperty("status", status)
    }

    /** The user's queue number [queueId]; 404 when the user has no such number. */
    private fun queueNumber(userId: String, queueId: String): JsonObject =
        queueNumbers[userId]?.firstOrNull { it["_id"].asString == queueId } ?: throw ApiException(404, "No queue number $queueId")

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
    /**
     * Adds a provider of the home care service [type] (ambulance, house_call, nurse) that patients
     * phone; [url] is its document, if any.
     */
    fun addServiceProvider(type: String, name: String, phoneNumber: String, url: String = ""): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("type", type)
            addProperty("name", name)
            addProperty("phoneNumber", phoneNumber)
            addProperty("url", url)
            addProperty("openingHours", "24 hours")
        }.also { serviceProviders.add(it) }

    /** The providers the user told the server they are calling, oldest first. */
    fun serviceCallsOf(userId: String): List<String> = serviceCallsMade[userId]?.toList() ?: emptyList()

    /**
     * Adds a clinic that tests for COVID-19; its tests, and the slots it offers, are added with
     * [addCovid19Test] and [addAppointmentSlot].
     */
    fun addCovid19Clinic(name: String, address: String = "1 Test Road"): JsonObject =
        JsonObject().apply {
            addProperty("id", covid19Clinics.size + 1)
            addProperty("name", name)
            addProperty("address", address)
            addProperty("currency", "SGD")
            addProperty("country", "SG")
            add("tests", com.google.gson.JsonArray())
            add("slots", com.google.gson.JsonArray())
        }.also { covid19Clinics.add(it) }

    /** A test of the order type [type] (nontravel, predeparture) the clinic offers at [price]. */
    fun addCovid19Test(clinic: JsonObject, type: String, code: String, name: String, price: Double) {
        clinic["tests"].asJsonArray.add(JsonObject().apply {
            addProperty("code", code)
            addProperty("name", name)
            addProperty("category", type)
            addProperty("price", price)
            addProperty("currency", clinic["currency"].asString)
        })
    }

    fun addAppointmentSlot(clinic: JsonObject, date: String, startTime: String, endTime: String, available: Boolean = true) {
        clinic["slots"].asJsonArray.add(JsonObject().apply {
            addProperty("slotId", newId())
            addProperty("date", date)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("availability", available)
        })
    }

    /** A referral code that pays for one test. */
    fun addReferralCode(code: String) {
        referralCodes[code.uppercase()] = false
    }

    /** The user's orders, oldest first. */
    fun ordersOf(userId: String): List<JsonObject> =
        orders.values.filter { it["accountId"].asString == userId }.sortedBy { it["createdAt"].asString }

    /**
     * A card as the payment gateway knows it by the nonce that Drop-in hands the app: only these
     * nonces can pay or be saved.
     */
    fun addCardNonce(nonce: String, last4: String) {
        cardNonces[nonce] = last4
    }

    fun setCredits(userId: String, amount: Double) {
        credits(userId).addProperty("current", amount)
    }

    /** The card the user pays with, if any. */
    fun card(userId: String): JsonObject? = users[userId]?.getAsJsonObject("stripeCard")

    /** What the app has written to the server's log for the user, oldest first. */
    fun logs(userId: String): List<JsonObject> = logs[userId]?.toList() ?: emptyList()

    /** Links a Facebook account, known by its access [token], to the user [userId]. */
    fun linkFacebook(userId: String, token: String) {
        socialAccounts["facebook:$token"] = userId
    }

    /** Links a Google account, known by its ID [token], to the user [userId]. */
    fun linkGoogle(userId: String, token: String) {
        socialAccounts["google:$token"] = userId
    }

    /** The custom environment name each request came under, oldest first; "" for a named one. */
    fun environmentsReached(): List<String> = synchronized(environments) { environments.toList() }

    /** Gives the account [userId] the password [password], as signing up or a reset would. */
    fun setPassword(userId: String, password: String) {
        passwords[userId] = hash(userId, password)
    }

    fun passwordMatches(userId: String, password: String): Boolean = passwords[userId] == hash(userId, password)

    /** The last code the server sent to the e-mail address or phone number [destination]. */
    fun lastCode(destination: String): String? = outbox[key(destination)]

    /** Makes the user a member of an organisation named [name] with the code [rmgCode]. */
    fun addOrganization(userId: String, name: String, rmgCode: String): JsonObject = JsonObject().apply {
        addProperty("_id", newId())
        addProperty("name", name)
        addProperty("rmgCode", rmgCode)
    }.also { organizations.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(it) }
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
        // A file stored with a health record, as its address names it.
        val file = exchange.requestURI.rawPath.takeIf { it.startsWith("/files/") }?.let { files[it.removePrefix("/files/")] }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.size.toLong())
            exchange.responseBody.use { it.write(file) }
            return
        }
        val html = exchange.requestURI.path.startsWith("/pages/")
        val (code, body) = try {
            200 to if (html) JsonPrimitive(page(exchange.requestURI.path.removePrefix("/pages/"), query(exchange)["user"] ?: "")) else route(exchange)
        } catch (e: ApiException) {
            e.code to JsonObject().apply {
                addProperty("status", "error")
                addProperty("message", e.message)
                e.errorCode?.let { addProperty("code", it) }
            }
        } catch (e: Exception) {
            500 to JsonObject().apply {
                addProperty("status", "error")
                addProperty("message", e.toString())
            }
        }
        val bytes = (if (html && code == 200) body.asString else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (html && code == 200) "text/html; charset=utf-8" else "application/json")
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
            // The profile fields sent replace the stored ones; the answer is the user as now held.
            method == "PUT" && path == "users/me" -> {
                val user = users.getValue(caller(exchange))
                body?.entrySet()?.filter { !it.value.isJsonNull && it.key in PROFILE_FIELDS }
                    ?.forEach { (key, value) -> user.add(key, value.deepCopy()) }
                data(user)
            }
            method == "GET" && path == "clinical-records" -> data(JsonArray().apply {
                clinicalRecords(caller(exchange)).forEach { add(it) }
            })
            method == "POST" && path == "clinical-records" -> addRecord(clinicalRecords, caller(exchange), body)
            method == "GET" && path == "non-clinical-records" -> data(JsonArray().apply {
                nonClinicalRecords(caller(exchange)).forEach { add(it) }
            })
            method == "POST" && path == "non-clinical-records" -> addRecord(nonClinicalRecords, caller(exchange), body)
            // A request for a call: the server searches a doctor for it ("grabbing").
            method == "POST" && path == "sessions/call-any-doctor" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A request is required")
                if (request["client"]?.asString != userId) throw ApiException(403, "You can call only for yourself")
                if (request["purpose"]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) {
                    throw ApiException(400, "purpose is required")
                }
                val session = request.deepCopy().apply {
                    // The clinic the call goes to, as sessions name their organization.
                    add("organization", request["organization"]?.takeIf { !it.isJsonNull }
                        ?.let { id -> JsonObject().apply { add("_id", id) } } ?: JsonNull.INSTANCE)
                    add("client", users.getValue(userId))
                    addProperty("_id", newId())
                    addProperty("status", "grabbing")
                    addProperty("alias", "TC-" + (userSessions[userId]?.size ?: 0).plus(1))
                    addProperty("createdAt", dateFormat().format(Date()))
                }
                storeSession(userId, session)
                data(JsonObject().apply {
                    add("_id", session["_id"])
                    add("alias", session["alias"])
                })
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "status" -> {
                val session = searching(exchange, parts[1])
                val status = body?.get("status")?.takeIf { !it.isJsonNull }?.asString
                if (status !in listOf("canceled", "declined")) throw ApiException(400, "status must be canceled or declined")
                session.addProperty("status", status)
                body?.get("patientCancelRemarks")?.takeIf { !it.isJsonNull }?.let { session.add("patientCancelRemarks", it.deepCopy()) }
                success()
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "lapse" ->
                data(searching(exchange, parts[1]).apply { addProperty("status", "lapsed") })
            // An appointment in place of a call no doctor took: the old request is cancelled.
            method == "POST" && path == "sessions/auto-schedule" -> {
                val userId = caller(exchange)
                val old = ownSession(exchange, body?.get("oldSessionId")?.asString ?: "")
                if (old["status"].asString !in listOf("grabbing", "lapsed")) throw ApiException(400, "This call request has ended")
                old.addProperty("status", "canceled")
                val start = System.currentTimeMillis() + 15 * 60_000L
                val appointment = JsonObject().apply {
                    addProperty("status", "pending_consultation")
                    addProperty("alias", old["alias"].asString + "-A")
                    addProperty("timeStart", dateFormat().format(Date(start)))
                    addProperty("timeEnd", dateFormat().format(Date(start + 15 * 60_000L)))
                    add("organization", old["organization"] ?: JsonNull.INSTANCE)
                    add("previousSession", old["_id"])
                }
                data(storeSession(userId, appointment))
            }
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
                val orderId = body?.get("orderId")?.asString ?: ""
                val session = ownOrder(exchange, orderId) ?: ownSession(exchange, orderId)
                val code = body?.get("promoCode")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val promo = promoCode(code) ?: throw ApiException(404, "Invalid promo code")
                // A code applied replaces the one the order or session had.
                val total = session["totalAmount"]?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
                val discount = minOf(promo["discount"].asDouble, total)
                session.addProperty("promoCode", promo["code"].asString)
                session.addProperty("discount", discount)
                data(JsonObject().apply {
                    add("id", session["_id"])
                    addProperty("totalAmount", total)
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
            // The patient hangs up: a call not answered yet is cancelled; an answered one ends as
            // when the doctor ends it, and the doctor writes the consultation up.
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "cancel" -> {
                ownSession(exchange, parts[1]).apply {
                    if (this["status"].asString == "in_call" || has("answered")) addProperty("status", "in-consultation")
                    else {
                        addProperty("status", "cancelled")
                        addProperty("cancelledBy", "patient")
                    }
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
            method == "POST" && (path == "auth/facebook" || path == "auth/google") -> {
                val provider = path.substringAfter("auth/")
                val token = body?.get(if (provider == "facebook") "accessToken" else "idToken")
                    ?.takeIf { !it.isJsonNull }?.asString
                if (token.isNullOrEmpty()) throw ApiException(400, "A token is required")
                // A token works here when linkFacebook or linkGoogle stored that exact string.
                // Nothing checks it with Facebook or Google, whereas a Google ID token is a signed
                // JWT whose signature, audience and expiry a verifier checks.
                authAnswer(socialAccounts["$provider:$token"] ?: throw ApiException(401, "This $provider account is not registered"))
            }
            method == "POST" && path == "auth/logout" -> {
                caller(exchange)
                tokens.remove(tokenOf(exchange))
                success()
            }
            method == "POST" && path == "auth/signup/otp" -> {
                val id = identifier(body?.get("email") ?: body?.get("contact"))
                if (account(id) != null) throw ApiException(409, "$id has an account already")
                sendCode("signup:${key(id)}", id)
                success()
            }
            // Checks a sign-up's or a new password's code; the request that follows uses it up.
            method == "POST" && path == "auth/otp/verify" -> {
                val id = identifier(body?.get("userUniqueId"))
                val otp = body?.get("otp")?.asString
                if (otp == null || (pendingCodes["signup:${key(id)}"] != otp && pendingCodes["password:${key(id)}"] != otp)) {
                    throw ApiException(400, "Wrong verification code")
                }
                success()
            }
            method == "POST" && path == "auth/signup" -> {
                val email = body?.get("email")?.takeIf { !it.isJsonNull }?.asString
                val id = identifier(body?.get("email") ?: body?.get("contact"))
                if (account(id) != null) throw ApiException(409, "$id has an account already")
                useCode("signup:${key(id)}", body?.get("otp"))
                val password = validPassword(body?.get("password"))
                val name = body?.get("name")?.takeIf { !it.isJsonNull }?.asString?.trim()
                if (name.isNullOrEmpty()) throw ApiException(400, "name is required")
                val userId = newId()
                users[userId] = JsonObject().apply {
                    addProperty("_id", userId)
                    addProperty("name", name)
                    addProperty("email", email ?: "")
                    addProperty("contact", if (email == null) id else "")
                    addProperty("role", "client")
                }
                setPassword(userId, password)
                signedIn(userId)
            }
            method == "POST" && path == "auth/login" -> {
                val user = account(identifier(body?.get("userUniqueId")))
                val password = body?.get("password")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val userId = user?.get("_id")?.asString
                if (userId == null || !passwordMatches(userId, password)) {
                    throw ApiException(400, "Wrong e-mail address, phone number or password")
                }
                signedIn(userId)
            }
            method == "POST" && path == "auth/password/otp" -> {
                val id = identifier(body?.get("userUniqueId"))
                account(id) ?: throw ApiException(404, "No account for $id")
                sendCode("password:${key(id)}", id)
                success()
            }
            method == "POST" && path == "auth/password/reset-with-otp" -> {
                val id = identifier(body?.get("userUniqueId"))
                val userId = account(id)?.get("_id")?.asString ?: throw ApiException(404, "No account for $id")
                val password = validPassword(body?.get("password"))
                useCode("password:${key(id)}", body?.get("otp"))
                setPassword(userId, password)
                signedIn(userId)
            }
            // A reset by e-mail: its token stays the same until it is used; each request sends a new code.
            method == "POST" && path == "auth/forgot-password" -> {
                val email = identifier(body?.get("email"))
                val userId = account(email)?.get("_id")?.asString ?: throw ApiException(404, "No account for $email")
                val token = resets.entries.firstOrNull { it.value["userId"].asString == userId }?.key
                    ?: UUID.randomUUID().toString().also { token ->
                        resets[token] = JsonObject().apply {
                            addProperty("userId", userId)
                            addProperty("verified", false)
                        }
                    }
                sendCode("reset:$token", email)
                data(JsonObject().apply { addProperty("token", token) })
            }
            method == "POST" && path == "auth/forgot-password/verify" -> {
                val token = body?.get("token")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val reset = resets[token] ?: throw ApiException(404, "This reset has ended")
                useCode("reset:$token", body?.get("pin"))
                reset.addProperty("verified", true)
                success()
            }
            method == "POST" && path == "auth/reset-password" -> {
                val token = body?.get("token")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val reset = resets[token] ?: throw ApiException(404, "This reset has ended")
                if (!reset["verified"].asBoolean) throw ApiException(403, "The code of this reset has not been verified")
                setPassword(reset["userId"].asString, validPassword(body?.get("newPassword")))
                resets.remove(token)
                success()
            }
            // The phone number's code goes to the user of the sign-in token sent, else to the caller.
            method == "POST" && path == "users/me/phone/code" -> {
                val userId = pinUser(exchange, body)
                sendCode("phone:$userId", destination(userId))
                success()
            }
            method == "POST" && path == "users/me/phone/verify" -> {
                val userId = pinUser(exchange, body)
                useCode("phone:$userId", body?.get("pin"))
                users.getValue(userId).addProperty("pinVerified", true)
                success()
            }
            method == "POST" && path == "auth/2fa/code" -> {
                val userId = caller(exchange)
                sendCode("2fa:$userId", destination(userId))
                success()
            }
            method == "POST" && path == "auth/2fa/verify" -> {
                val userId = caller(exchange)
                useCode("2fa:$userId", body?.get("otp"))
                users.getValue(userId).addProperty("twoFAVerified", true)
                success()
            }
            method == "POST" && path == "users/me/rmg-otp/code" -> {
                val userId = caller(exchange)
                sendCode("rmg:$userId", destination(userId))
                success()
            }
            method == "POST" && path == "users/me/rmg-otp/verify" -> {
                val userId = caller(exchange)
                useCode("rmg:$userId", body?.get("otp"))
                users.getValue(userId).addProperty("rmgVerifiedAt", System.currentTimeMillis())
                data(JsonObject().apply {
                    addProperty("isExpired", false)
                    addProperty("isRMGPatient", true)
                    addProperty("message", "Verified")
                })
            }
            method == "GET" && path == "users/me/organizations" -> JsonObject().apply {
                addProperty("status", "success")
                add("validOrganization", gson.toJsonTree(organizations[caller(exchange)]?.toList() ?: emptyList<JsonObject>()))
            }
            method == "GET" && path == "notifications" -> {
                val all = notifications[caller(exchange)]?.toList() ?: emptyList<JsonObject>()
                val page = query(exchange)
                data(gson.toJsonTree(all.drop(page["skip"]?.toIntOrNull() ?: 0).take(page["limit"]?.toIntOrNull() ?: all.size)))
            }
            method == "PUT" && path == "notifications/read" -> {
                val id = body?.get("notificationID")?.asString
                data(notifications[caller(exchange)]?.find { it["_id"].asString == id }?.apply { addProperty("read", true) }
                    ?: throw ApiException(404, "No notification $id"))
            }
            method == "PUT" && path == "users/me/avatar" -> {
                val avatar = body?.get("avatar")?.asString
                if (avatar.isNullOrBlank()) throw ApiException(400, "avatar is required")
                data(users.getValue(caller(exchange)).apply { addProperty("avatar", avatar) })
            }
            // The kinds of service (ambulance, house_call, nurse) of the providers the user has called.
            method == "GET" && path == "patient-calls/types" -> {
                val called = serviceCallsOf(caller(exchange))
                data(gson.toJsonTree(synchronized(serviceProviders) { serviceProviders.filter { it["_id"].asString in called } }
                    .map { it["type"].asString }.distinct()))
            }
            method == "GET" && path == "medicine-records" ->
                data(gson.toJsonTree(medicineRecords[caller(exchange)]?.toList() ?: emptyList<JsonObject>()))
            // The health records a user keeps: medicines, medical reports and clinic visits.
            method == "POST" && parts.size == 1 && parts[0] in RECORD_KINDS -> data(saveRecord(caller(exchange), parts[0], null, body))
            method == "PUT" && parts.size == 2 && parts[0] in RECORD_KINDS -> data(saveRecord(caller(exchange), parts[0], parts[1], body))
            method == "GET" && parts.size == 2 && parts[0] in RECORD_KINDS ->
                data(records(caller(exchange), parts[0]).firstOrNull { it["_id"].asString == parts[1] } ?: throw ApiException(404, "No record ${parts[1]}"))
            method == "DELETE" && parts.size == 2 && parts[0] in RECORD_KINDS -> {
                if (!records(caller(exchange), parts[0]).removeIf { it["_id"].asString == parts[1] }) throw ApiException(404, "No record ${parts[1]}")
                success()
            }
            method == "GET" && path == "medical-reports" -> {
                val reports = records(caller(exchange), "medical-reports")
                val query = query(exchange)
                val limit = query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
                val page = query["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
                data(gson.toJsonTree(reports.drop((page - 1) * limit).take(limit))).apply {
                    add("pagination", JsonObject().apply {
                        addProperty("canNext", page * limit < reports.size)
                        addProperty("total", reports.size)
                    })
                }
            }
            // The visits through the app are the user's finished consultations.
            method == "GET" && path == "clinic-visits" -> {
                val userId = caller(exchange)
                data(gson.toJsonTree(if (query(exchange)["source"] != "app") records(userId, "clinic-visits") else
                    userSessions[userId]?.values.orEmpty().filter { it["status"]?.asString == "completed" }.map(::visitOf)
                        .sortedByDescending { it["dateOfVisit"]?.asString ?: "" }))
            }
            // A file to keep with a health record; the answer is its address.
            method == "POST" && path == "attachments" -> {
                val name = body?.get("name")?.takeIf { !it.isJsonNull }?.asString?.substringAfterLast('/')
                    ?.takeIf { it.isNotBlank() } ?: throw ApiException(400, "name is required")
                val content = try {
                    java.util.Base64.getDecoder().decode(body["content"].asString)
                } catch (e: Exception) {
                    throw ApiException(400, "content must be Base64")
                }
                val key = "${newId()}/${java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20")}"
                files[key] = content
                data(JsonPrimitive("http://localhost:$port/files/$key"))
            }
            // An RMG patient must verify the phone again 90 days after the last time.
            method == "GET" && path == "rmg/otp-status" -> {
                val user = users.getValue(caller(exchange))
                val rmg = user["patientRmgCodes"]?.asJsonArray?.size()?.let { it > 0 } == true
                val verifiedAt = user["rmgVerifiedAt"]?.asLong
                data(JsonObject().apply {
                    addProperty("isRMGPatient", rmg)
                    addProperty("isExpired", rmg && (verifiedAt == null || System.currentTimeMillis() - verifiedAt > 90 * DAY_MILLIS))
                })
            }
            method == "GET" && parts.size == 2 && parts[0] == "queues" -> data(queueNumber(caller(exchange), parts[1]))
            // A page of the user's own (the health folder, a clinic booking), on this server.
            method == "GET" && parts.size == 2 && parts[0] == "links" ->
                data(JsonPrimitive("http://localhost:$port/pages/${parts[1]}?user=${caller(exchange)}"))
            method == "GET" && path == "covid19/orders" -> {
                val orders = ordersOf(caller(exchange)).filter { it["type"]?.asString != "CERTIFICATION" }.reversed()
                data(JsonArray().apply { orders.forEach { add(it.deepCopy().apply { addProperty("cancellable", cancellable(it)) }) } }).apply {
                    addProperty("total", orders.size)
                    addProperty("page", 1)
                    addProperty("size", orders.size)
                }
            }
            method == "GET" && path == "covid19/vaccination" -> data(JsonObject().apply {
                add("detail", vaccinations[caller(exchange)] ?: JsonNull.INSTANCE)
                add("vaccineTypes", vaccineTypes)
                add("manufacturers", JsonArray().apply {
                    vaccineTypes.forEach { type -> type.asJsonObject["manufacturers"].asJsonArray.forEach { add(it) } }
                })
            })
            method == "POST" && path == "covid19/vaccination" -> data(saveVaccination(caller(exchange), body))
            method == "POST" && path == "covid19/vaccination/scan" -> data(scanVaccination(caller(exchange), body))
            method == "GET" && path == "covid19/safe-cover" -> data(safeCovers[caller(exchange)])
            method == "POST" && path == "covid19/safe-cover" -> data(registerSafeCover(caller(exchange), body))
            method == "GET" && path == "health-stores" -> data(JsonArray().apply { healthStores.toList().forEach { add(it) } })
            method == "GET" && parts.size == 2 && parts[0] == "health-stores" ->
                data(healthStores.toList().firstOrNull { it["_id"].asString == parts[1] } ?: throw ApiException(404, "No store ${parts[1]}"))
            method == "GET" && path == "insurances" -> data(JsonArray().apply { insurances.toList().forEach { add(it) } })
            parts[0] in HEALTH_CONTENT || path == "users/me/health-topics" ->
                healthAdvisor(exchange, method, parts, body)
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
            method == "GET" && parts.size == 3 && parts[0] == "specialities" && parts[2] == "doctors" -> {
                caller(exchange)
                data(JsonArray().apply {
                    doctors.values.filter { doctor -> doctor["specialities"].asJsonArray.any { it.asJsonObject["_id"].asString == parts[1] } }
                        .sortedBy { it["name"].asString }.forEach { doctor ->
                            add(JsonObject().apply {
                                add("_id", doctor["_id"])
                                add("name", doctor["name"])
                                addProperty("avatar", doctor["avatar"]?.takeIf { !it.isJsonNull }?.asString ?: "")
                            })
                        }
                })
            }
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
            method == "GET" && path == "appointments/upcoming" -> {
                val statuses = if (query(exchange)["tab"] == "pending") setOf("requested", "awaiting-client") else setOf("pending-consultation")
                data(JsonArray().apply { appointmentsOf(caller(exchange), statuses).sortedBy { startOf(it) }.forEach { add(it) } })
            }
            // Past-only: the finished appointments, all in one page.
            method == "GET" && path == "appointments/past" -> {
                val query = query(exchange)
                val pastOnly = query["pastOnly"] == "true"
                val all = appointmentsOf(caller(exchange), if (pastOnly) setOf("completed") else APPOINTMENT_PAST).sortedByDescending { startOf(it) }
                val size = if (pastOnly) all.size else query["size"]?.toIntOrNull() ?: 20
                val page = if (pastOnly) 1 else query["page"]?.toIntOrNull() ?: 1
                data(JsonArray().apply { all.drop((page - 1) * size).take(size).forEach { add(it) } }).apply {
                    add("pagination", JsonObject().apply {
                        addProperty("canNext", page * size < all.size)
                        addProperty("total", all.size)
                    })
                }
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
                val number = queueNumber(caller(exchange), parts[1])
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
                val time = slotTime(slot)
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
            method == "GET" && path == "service-calls" -> {
                val type = query(exchange)["type"] ?: throw ApiException(400, "type is required")
                data(com.google.gson.JsonArray().apply {
                    synchronized(serviceProviders) { serviceProviders.filter { it["type"].asString == type }.forEach { add(it) } }
                })
            }
            method == "POST" && path == "service-calls/called" -> {
                val userId = caller(exchange)
                if (body?.get("user")?.asString != userId) throw ApiException(403, "You can call only for yourself")
                val providerId = body["callService"]?.asString
                if (synchronized(serviceProviders) { serviceProviders.none { it["_id"].asString == providerId } }) {
                    throw ApiException(404, "No provider $providerId")
                }
                serviceCallsMade.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(providerId!!)
                success()
            }
            method == "GET" && path == "payments/client-token" -> {
                caller(exchange)
                // The client token here is "client-" plus a random UUID. Braintree's gateway
                // instead generates a Base64-encoded configuration, which Drop-in decodes to set
                // itself up.
                JsonObject().apply { addProperty("clientToken", "client-" + UUID.randomUUID()) }
            }
            method == "GET" && path == "covid19/clinics" -> {
                caller(exchange)
                val type = query(exchange)["type"] ?: ""
                val list = synchronized(covid19Clinics) { covid19Clinics.filter { clinic -> clinic["tests"].asJsonArray.any { it.asJsonObject["category"].asString == type } } }
                JsonObject().apply {
                    add("data", com.google.gson.JsonArray().apply { list.forEach { add(publicClinic(it)) } })
                    addProperty("total", list.size)
                    addProperty("page", 1)
                    addProperty("size", list.size)
                }
            }
            method == "GET" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "clinics" && parts[3] == "slots" -> {
                caller(exchange)
                val clinic = clinic(parts[2])
                data(JsonObject().apply {
                    addProperty("timeZone", "Asia/Singapore")
                    add("availableSlot", clinic["slots"].deepCopy())
                })
            }
            method == "GET" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "clinics" && parts[3] == "tests" -> {
                caller(exchange)
                val type = query(exchange)["type"] ?: ""
                data(com.google.gson.JsonArray().apply {
                    clinic(parts[2])["tests"].asJsonArray.filter { it.asJsonObject["category"].asString == type }.forEach { add(it) }
                })
            }
            method == "POST" && path == "covid19/orders" && body?.get("type")?.asString == "CERTIFICATION" -> {
                val userId = caller(exchange)
                val types = body?.get("items")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty().map { item ->
                    covid19Test(userId, item["testId"]?.asString ?: "")
                    certificationTypes.find { it["code"].asString == item["certType"]?.asString }
                        ?: throw ApiException(400, "No certificate ${item["certType"]}")
                }
                if (types.isEmpty()) throw ApiException(400, "An order needs an item")
                data(newOrder(userId, types.sumOf { it["price"].asDouble }, types[0]["currency"].asString, "pending", body ?: JsonObject(),
                    types.joinToString { it["name"].asString }).apply { addProperty("type", "CERTIFICATION") })
            }
            method == "GET" && parts.size == 3 && parts[0] == "covid19" && parts[1] == "tests" ->
                data(covid19Test(caller(exchange), parts[2]))
            method == "GET" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "tests" && parts[3] == "certifications" -> {
                covid19Test(caller(exchange), parts[2])
                data(JsonArray().apply {
                    certificationTypes.toList().forEach { type ->
                        add(type.deepCopy().apply { add("certInfo", certificateOf(parts[2], type["code"].asString) ?: JsonNull.INSTANCE) })
                    }
                })
            }
            // Only a certificate bought beforehand (issued without its document) is claimed.
            method == "PUT" && parts.size == 6 && parts[0] == "covid19" && parts[1] == "tests" && parts[5] == "claim" -> {
                covid19Test(caller(exchange), parts[2])
                val info = certificateOf(parts[2], parts[4]) ?: throw ApiException(400, "This certificate has not been bought")
                if (info.has("certificationUrl")) throw ApiException(400, "This certificate has been issued already")
                data(issueCertificate(parts[2], parts[4], true))
            }
            method == "GET" && parts.size == 3 && parts[0] == "covid19" && parts[1] == "certificates" -> {
                val info = issuedCertificates.values.flatMap { it.toList() }.find { it["id"].asString == parts[2] && it.has("certificationUrl") }
                    ?: throw ApiException(404, "No certificate ${parts[2]}")
                data(info.deepCopy().apply { add("test", covid19Test(caller(exchange), info["testId"].asString)) })
            }
            // Only an order that the server lets cancel, and not cancelled yet, is cancelled; a reason is required.
            method == "POST" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "orders" && parts[3] == "cancel" -> {
                val order = ordersOf(caller(exchange)).find { it["id"].asString == parts[2] }
                    ?: throw ApiException(404, "No order ${parts[2]}")
                if (!cancellable(order)) throw ApiException(400, "This order can not be cancelled")
                val reason = string(body, "reason") ?: throw ApiException(400, "A reason is required")
                order.addProperty("status", "REFUND_REQUESTED")
                order.addProperty("cancellable", false)
                order.addProperty("cancelReason", reason)
                order.addProperty("cancelRemark", string(body, "remark"))
                success()
            }
            method == "POST" && path == "covid19/orders" -> {
                val userId = caller(exchange)
                val item = body?.get("items")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject
                    ?: throw ApiException(400, "An order needs an item")
                val clinic = clinic(item["clinic"]?.asString ?: "")
                val test = clinic["tests"].asJsonArray.map { it.asJsonObject }
                    .find { it["code"].asString == item["testType"]?.asString } ?: throw ApiException(400, "The clinic has no such test")
                val slot = slotOf(clinic, item["appointmentTimeSlot"]?.asString)
                if (slot == null || !slot["availability"].asBoolean) throw ApiException(400, "The appointment slot is not available")
                listOf("name", "email", "phoneNumber").forEach {
                    if (item[it]?.takeIf { v -> !v.isJsonNull }?.asString.isNullOrBlank()) throw ApiException(400, "$it is required")
                }
                if (test["category"].asString == "predeparture" && item["flightNumber"]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) {
                    throw ApiException(400, "flightNumber is required")
                }
                slot.addProperty("availability", false)
                data(newOrder(userId, test["price"].asDouble, test["currency"].asString, "pending", item, test["name"].asString))
            }
            method == "POST" && path == "covid19/orders/referral" -> {
                val userId = caller(exchange)
                val code = body?.get("referralCode")?.asString?.uppercase() ?: ""
                when (referralCodes[code]) {
                    null -> throw ApiException(400, "Invalid referral code")
                    true -> throw ApiException(400, "This referral code has been used")
                    else -> {}
                }
                val customer = body?.get("customer")?.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiException(400, "customer is required")
                referralCodes[code] = true
                data(newOrder(userId, 0.0, "SGD", "paid", customer, "Referral code $code").apply { addProperty("referralCode", code) })
            }
            method == "POST" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "orders" && parts[3] == "pay" -> {
                val order = ownOrder(exchange, parts[2]) ?: throw ApiException(404, "No order ${parts[2]}")
                if (order["status"].asString == "paid") throw ApiException(400, "The order is paid already")
                val ignorePromo = body?.get("ignorePromoCode")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
                val discount = if (ignorePromo) 0.0 else order["discount"]?.asDouble ?: 0.0
                val due = order["totalAmount"].asDouble - discount
                val nonce = body?.get("nonce")?.takeIf { !it.isJsonNull }?.asString
                if (due > 0) {
                    if (nonce.isNullOrBlank()) throw ApiException(400, "A payment method is required")
                    // Here a nonce passes once addCardNonce has registered it, and it can be used
                    // again and again; billingPays alone then decides the charge. Braintree
                    // accepts a nonce only once, resolves it to the payment method behind it, and
                    // leaves the processor to approve or decline.
                    if (cardNonces[nonce] == null) throw ApiException(400, "Unknown payment method")
                    if (!billingPays) throw ApiException(402, "The card payment was not completed")
                }
                if (ignorePromo) order.remove("promoCode")
                order.addProperty("status", "paid")
                if (order["type"].asString == "CERTIFICATION") order["details"].asJsonObject["items"].asJsonArray.forEach {
                    issueCertificate(it.asJsonObject["testId"].asString, it.asJsonObject["certType"].asString, true)
                }
                order.addProperty("paidAmount", maxOf(due, 0.0))
                success()
            }
            method == "GET" && path == "wallet/credits" -> data(JsonObject().apply { add("credits", credits(caller(exchange))) })
            method == "GET" && path == "wallet/card" -> data(card(caller(exchange)))
            method == "POST" && path == "wallet/card" -> {
                val userId = caller(exchange)
                val nonce = body?.get("source")?.takeIf { !it.isJsonNull }?.asString
                // A Drop-in nonce the gateway knows, or a Stripe token (the stand-in's end in the card's last four digits).
                val last4 = nonce?.let { cardNonces[it] ?: it.takeIf { it.startsWith("tok_") }?.takeLast(4) }
                    ?: throw ApiException(400, "Unknown payment method")
                data(JsonObject().apply {
                    addProperty("id", newId())
                    addProperty("last4", last4)
                }.also { users.getValue(userId).add("stripeCard", it) })
            // A session's delivery address and promotion code, set before it is paid.
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "checkout" -> {
                val session = ownSession(exchange, parts[1])
                if (!awaitsPayment(session)) throw ApiException(400, "This consultation has no bill to pay")
                body?.get("deliveryAddress")?.takeIf { it.isJsonObject }?.let { session.add("deliveryAddress", it.deepCopy()) }
                body?.get("promoCode")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }?.let { code ->
                    session.addProperty("promoCode", (promoCode(code) ?: throw ApiException(400, "Invalid promo code"))["code"].asString)
                }
                data(now(session))
            }
            // The patient confirms the medicine has arrived.
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "complete" -> {
                val session = ownSession(exchange, parts[1])
                if (session["status"]?.asString != "pending-acknowledgement") {
                    throw ApiException(400, "This consultation cannot be completed now")
                }
                session.addProperty("status", "completed")
                success()
            }
            method == "GET" && parts.size == 4 && parts[0] == "sessions" && parts[2] == "documents" -> {
                val session = ownSession(exchange, parts[1])
                val documentation = session.getAsJsonObject("documentation")
                val document = when (parts[3]) {
                    "medical-certificate" -> documentation?.get("medicalCert")
                    "referral-letter" -> documentation?.get("referral")
                    "receipt" -> session["payment"]
                    else -> null
                }?.takeIf { !it.isJsonNull && !(it.isJsonArray && it.asJsonArray.size() == 0) }
                    ?: throw ApiException(404, "No ${parts[3]} for this consultation")
                data(document)
            }
            method == "GET" && path == "payments/client-token" -> {
                caller(exchange)
                JsonObject().apply {
                    addProperty("status", "success")
                    addProperty("clientToken", UUID.randomUUID().toString())
                }
            }
            // Pays sessions: from the wallet first in "wallet" mode, the rest with the card's nonce.
            method == "POST" && path == "payments/sessions" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A payment is required")
                if (request["user"]?.asString != userId) throw ApiException(403, "You can pay only as yourself")
                val paid = request.getAsJsonArray("sessions")?.map { ownSession(exchange, it.asString) }
                    ?.takeIf { it.isNotEmpty() } ?: throw ApiException(400, "No session to pay")
                if (paid.any { !awaitsPayment(it) }) throw ApiException(400, "This consultation has no bill to pay")
                val due = paid.sumOf { bill(it) }
                if (Math.abs(due - (request["value"]?.asDouble ?: -1.0)) > 0.005) {
                    throw ApiException(400, "The amount does not match the bill")
                }
                val credits = credits(userId)
                val fromWallet = if (request["mode"]?.asString == "wallet") minOf(credits["current"].asDouble, due) else 0.0
                val byCard = due - fromWallet
                if (byCard > 0) {
                    val nonce = request.getAsJsonObject("payment")?.get("paymentMethodNonce")
                        ?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() && it != "null" }
                        ?: throw ApiException(400, "A payment method is required")
                    // Any non-blank nonce other than "null" passes here, as any non-blank one does
                    // at users/credits, without the cardNonces lookup that order payment makes.
                    // Braintree would refuse a nonce it did not issue; here billingPays alone
                    // settles the charge.
                    if (!billingPays) {
                        paid.forEach { it.addProperty("status", "payment-failed") }
                        throw ApiException(402, "The card payment was not completed")
                    }
                }
                credits.addProperty("current", credits["current"].asDouble - fromWallet)
                credits.addProperty("isUsedBefore", true)
                paid.forEach { session ->
                    val prescribed = session.getAsJsonObject("documentation")?.getAsJsonArray("prescription")?.size() ?: 0
                    session.addProperty("status", if (prescribed > 0) "pending-acknowledgement" else "completed")
                    session.add("payment", JsonObject().apply {
                        addProperty("wallet", fromWallet)
                        addProperty("card", byCard)
                    })
                }
                success()
            }
            method == "POST" && path == "users/credits" -> {
                val userId = caller(exchange)
                val value = body?.get("value")?.asDouble ?: 0.0
                if (value <= 0) throw ApiException(400, "The amount must be more than 0")
                val nonce = body?.getAsJsonObject("payment")?.get("paymentMethodNonce")
                    ?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
                    ?: throw ApiException(400, "A payment method is required")
                if (!billingPays) throw ApiException(402, "The card payment was not completed")
                val credits = credits(userId)
                credits.addProperty("current", credits["current"].asDouble + value)
                data(JsonObject().apply { add("credits", credits) })
            }
            // The current password must match before the new one replaces it.
            method == "PUT" && path == "users/me/password" -> {
                val userId = caller(exchange)
                val oldPassword = body?.get("oldPassword")?.takeIf { !it.isJsonNull }?.asString ?: ""
                if (!passwordMatches(userId, oldPassword)) throw ApiException(400, "The current password is wrong")
                setPassword(userId, validPassword(body?.get("newPassword")))
                success()
            }
            // The addresses at a postal code, in the form of the postal-code lookup ("results").
            method == "GET" && parts.size == 2 && parts[0] == "postal-codes" -> JsonObject().apply {
                add("results", JsonArray().apply {
                    postalAddresses[parts[1]]?.let { (block, street) ->
                        add(JsonObject().apply { addProperty("BLK_NO", block); addProperty("ROAD_NAME", street) })
                    }
                })
            }
            // The doctor search: by name part, speciality, clinic and what the doctor offers, a page at a time.
            method == "GET" && path == "doctors" -> {
                val userId = caller(exchange)
                val q = query(exchange)
                val found = doctors.values.filter { doctor ->
                    q["name"]?.let { doctor["name"].asString.contains(it, ignoreCase = true) } != false &&
                        q["speciality"]?.let { id -> doctor["specialities"].asJsonArray.any { it.asJsonObject["_id"].asString == id } } != false &&
                        q["organization"]?.let { doctor["organization"].asJsonObject["_id"].asString == it } != false &&
                        (q["consultationType"] !in setOf("teleconsultation", "both") || doctor["eConsultation"].asBoolean)
                }.sortedBy { it["name"].asString }
                val skip = q["skip"]?.toIntOrNull() ?: 0
                val limit = q["limit"]?.toIntOrNull() ?: 20
                data(JsonArray().apply { found.drop(skip).take(limit).forEach { add(doctorFor(userId, it)) } })
            }
            else -> throw ApiException(404, "No endpoint $method /$path")
        }
    }

    /** The user's notifications, newest first; what the main screen shows and counts. */
    private val notifications = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val medicineRecords = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val medicalReports = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val clinicVisits = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val files = ConcurrentHashMap<String, ByteArray>()

    /** The user's records of [kind] ("medicine-records", "medical-reports", "clinic-visits"), latest first. */
    fun records(userId: String, kind: String): MutableList<JsonObject> =
        mapOf("medicine-records" to medicineRecords, "medical-reports" to medicalReports, "clinic-visits" to clinicVisits)
            .getValue(kind).getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }

    /** Adds [record] to the user's records of [kind], as the app's form would send it. */
    fun addRecord(userId: String, kind: String, record: JsonObject): JsonObject = saveRecord(userId, kind, null, record)

    /**
     * Keeps the record sent as a new record of [kind] (no [id]) or in place of the record [id]: it
     * needs the kind's fields, goes in by its date, and a medicine reminds when its reminder has times.
     */
    private fun saveRecord(userId: String, kind: String, id: String?, body: JsonObject?): JsonObject {
        val (dateField, required) = RECORD_KINDS.getValue(kind)
        val record = body?.deepCopy() ?: throw ApiException(400, "A record is required")
        (required + dateField).firstOrNull { record[it]?.takeIf { v -> !v.isJsonNull }?.asString.isNullOrBlank() }
            ?.let { throw ApiException(400, "$it is required") }
        val records = records(userId, kind)
        if (id != null && !records.removeIf { it["_id"].asString == id }) throw ApiException(404, "No record $id")
        record.addProperty("_id", id ?: newId())
        if (kind == "medicine-records") {
            record.addProperty("hasReminder", record["reminder"]?.takeIf { it.isJsonObject }?.asJsonObject
                ?.get("frequencies")?.asJsonArray?.size()?.let { it > 0 } == true)
        }
        synchronized(records) {
            records.add(records.indexOfFirst { (it[dateField]?.asString ?: "") < record[dateField].asString }.takeIf { it >= 0 } ?: records.size, record)
        }
        return record
    }

    /** A finished consultation of the user as a clinic visit: its doctor, clinic, type, time and diagnosis. */
    private fun visitOf(session: JsonObject) = JsonObject().apply {
        val provider = session["provider"]?.takeIf { it.isJsonObject }?.asJsonObject
        add("_id", session["_id"])
        add("provider", provider?.get("name"))
        add("clinic", provider?.get("organization")?.takeIf { it.isJsonObject }?.asJsonObject?.get("name"))
        addProperty("typeOfConsult", session["type"]?.takeIf { !it.isJsonNull }?.asString ?: "econsult")
        add("dateOfVisit", session["createdAt"])
        add("timeOfVisit", session["createdAt"])
        addProperty("diagnosis", session["documentation"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("diagnosis")
            ?.takeIf { it.isJsonArray }?.asJsonArray?.joinToString(", ") { it.asJsonObject["name"].asString })
    }

    /** Sends the user a notification of type [ntype], about [subjectId] or [link] when given; returns it. */
    fun notify(
        userId: String, text: String, ntype: String? = null, read: Boolean = false, link: String? = null, subjectId: String? = null
    ): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("text", text)
            addProperty("user", userId)
            addProperty("read", read)
            addProperty("ntype", ntype)
            addProperty("link", link)
            addProperty("subjectId", subjectId)
            addProperty("createdAt", dateFormat().format(Date()))
        }.also { notifications.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(0, it) }

    /** Adds a medicine to the user's records; [reminderTimes] ("HH:mm") make it remind daily. */
    fun addMedicine(userId: String, name: String, reminderTimes: List<String> = emptyList(), hidden: Boolean = false): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("fileName", name)
            addProperty("isHidden", hidden)
            addProperty("hasReminder", reminderTimes.isNotEmpty())
            add("reminder", JsonObject().apply {
                add("frequencies", gson.toJsonTree(reminderTimes.map { mapOf("time" to it, "dosage" to "1") }))
            })
        }.also { medicineRecords.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(it) }

    /** Marks the user an RMG patient whose phone was last verified [verifiedDaysAgo] days ago, or never. */
    fun makeRmgPatient(userId: String, verifiedDaysAgo: Int?) {
        users.getValue(userId).apply {
            add("patientRmgCodes", gson.toJsonTree(listOf("RMG")))
            if (verifiedDaysAgo == null) remove("rmgVerifiedAt")
            else addProperty("rmgVerifiedAt", System.currentTimeMillis() - verifiedDaysAgo * DAY_MILLIS)
        }
    }

    private fun string(json: JsonObject?, key: String): String? =
        json?.get(key)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }

    private fun findManufacturer(typeId: String?, manufacturerId: String?): Pair<JsonObject, JsonObject>? =
        vaccineTypes.map { it.asJsonObject }.firstOrNull { string(it, "id") == typeId }?.let { type ->
            type["manufacturers"].asJsonArray.map { it.asJsonObject }.firstOrNull { string(it, "id") == manufacturerId }
                ?.let { type to it }
        }

    /** The maker's dose schedule; two doses 21 days apart when the maker is not known. */
    private fun doseConfig(record: JsonObject): List<JsonObject> =
        record["manufacturer"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("VaccineManufacturer")?.asJsonObject
            ?.get("doseConfig")?.asJsonArray?.map { it.asJsonObject }
            ?: listOf(JsonObject().apply { addProperty("sort", 1); addProperty("waitingDays", 0) },
                JsonObject().apply { addProperty("sort", 2); addProperty("waitingDays", DEFAULT_DOSE_WAIT_DAYS) })

    private fun doses(record: JsonObject): List<JsonObject> = record["doses"].asJsonArray.map { it.asJsonObject }

    /** Sets the record's status (DONE once every dose of the schedule is done) and the wait before the next dose. */
    private fun settle(record: JsonObject): JsonObject {
        val config = doseConfig(record)
        val done = doses(record).count { string(it, "status") == "DONE" }
        record.addProperty("status", if (done >= config.size) "DONE" else "PENDING")
        record.addProperty("waitingDaysForNextDose",
            config.firstOrNull { it["sort"].asInt == done + 1 }?.get("waitingDays")?.asInt ?: 0)
        record.add("doseConfig", JsonArray().apply { config.forEach { add(it) } })
        return record
    }

    /** The user's record as they entered it: the vaccine, its maker and the dates of the doses. */
    private fun saveVaccination(userId: String, body: JsonObject?): JsonObject {
        val (type, maker) = findManufacturer(string(body, "vaccineTypeId"), string(body, "manufactureId"))
            ?: throw ApiException(400, "Unknown vaccine")
        val entered = body?.get("doses")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        if (entered.isEmpty() || entered.any { string(it, "date") == null }) throw ApiException(400, "Every dose needs a date")
        val previous = vaccinations[userId]
        val record = JsonObject().apply {
            addProperty("id", previous?.get("id")?.asString ?: newId())
            addProperty("accountId", userId)
            addProperty("vaccineTypeId", type["id"].asString)
            addProperty("manufactureId", maker["id"].asString)
            add("vaccineType", JsonObject().apply { add("id", type["id"]); add("name", type["name"]); add("key", type["key"]) })
            add("manufacturer", maker)
            add("patient", body?.get("patient")?.takeIf { it.isJsonObject } ?: previous?.get("patient") ?: JsonNull.INSTANCE)
            add("doses", JsonArray().apply {
                entered.forEachIndexed { index, dose ->
                    val sort = dose["sort"]?.takeIf { !it.isJsonNull }?.asInt ?: (index + 1)
                    val before = previous?.let { doses(it) }?.firstOrNull { it["sort"].asInt == sort }
                    add(JsonObject().apply {
                        addProperty("id", before?.get("id")?.asString ?: newId())
                        addProperty("sort", sort)
                        addProperty("vaccinatedAt", string(dose, "date"))
                        addProperty("status", if (dose["vaccinated"]?.takeIf { !it.isJsonNull }?.asBoolean == true) "DONE" else "PENDING")
                        add("facility", before?.get("facility") ?: JsonNull.INSTANCE)
                    })
                }
            })
        }
        vaccinations[userId] = settle(record)
        return record
    }

    /**
     * A dose given now at the clinic whose QR code was scanned: the next dose of the user's record
     * (a new record for a first dose). Too early after the last dose: 400 MUSTWAITNEXTDOSE.
     */
    private fun scanVaccination(userId: String, body: JsonObject?): JsonObject {
        val clinic = vaccinationClinics[string(body, "clinicCode") ?: ""] ?: throw ApiException(404, "Unknown clinic code")
        val record = vaccinations[userId] ?: JsonObject().apply {
            addProperty("id", newId())
            addProperty("accountId", userId)
            add("patient", body?.get("patient") ?: JsonNull.INSTANCE)
            add("doses", JsonArray())
        }
        val done = doses(record).filter { string(it, "status") == "DONE" }
        val config = doseConfig(record)
        val next = done.size + 1
        if (next > config.size) throw ApiException(400, "Every dose is already done", "VACCINATIONCOMPLETED")
        val wait = config.firstOrNull { it["sort"].asInt == next }?.get("waitingDays")?.asInt ?: 0
        val last = done.mapNotNull { string(it, "vaccinatedAt")?.let { at -> dateFormat().parse(at) } }.maxOrNull()
        if (last != null && System.currentTimeMillis() < last.time + wait * DAY_MILLIS) {
            throw ApiException(400, "The next dose is due $wait days after the last one", "MUSTWAITNEXTDOSE")
        }
        val doses = record["doses"].asJsonArray
        val planned = doses.map { it.asJsonObject }.firstOrNull { it["sort"].asInt == next }
        (planned ?: JsonObject().also { doses.add(it) }).apply {
            if (!has("id")) addProperty("id", newId())
            addProperty("sort", next)
            addProperty("status", "DONE")
            addProperty("vaccinatedAt", dateFormat().format(Date()))
            add("facility", clinic.deepCopy())
        }
        vaccinations[userId] = settle(record)
        return record
    }

    /** The vaccination insurance cover: every detail is required; only a vaccinated user is eligible. */
    private fun registerSafeCover(userId: String, body: JsonObject?): JsonObject {
        val keys = listOf("name", "dob", "idType", "idNum", "contact", "email")
        keys.firstOrNull { string(body, it) == null }?.let { throw ApiException(400, "$it is required") }
        val vaccinated = vaccinations[userId]?.let { record -> doses(record).any { string(it, "status") == "DONE" } } == true
        if (!vaccinated) return JsonObject().apply {
            addProperty("isEligible", false)
            addProperty("message", "The cover is for vaccinated people: record a vaccination dose first.")
        }
        safeCovers[userId] = JsonObject().apply {
            addProperty("id", safeCovers[userId]?.get("id")?.asString ?: newId())
            addProperty("insuranceCertificateNumber", safeCovers[userId]?.get("insuranceCertificateNumber")?.asString
                ?: "SC" + UUID.randomUUID().toString().filter { it.isDigit() }.take(8))
            keys.forEach { addProperty(it, string(body, it)) }
        }
        return JsonObject().apply {
            addProperty("isEligible", true)
            addProperty("message", "Registered")
        }
    }

    /** Adds a health topic; returns it (with its `_id`). */
    fun addHealthTopic(name: String, hidden: Boolean = false): JsonObject = addContent(TOPICS, JsonObject().apply {
        addProperty("name", name)
        addProperty("isHidden", hidden)
    })

    /**
     * Adds a health article, the newest so far, shown from [html] or else [url], about [topics]
     * (topics as added); returns it.
     */
    fun addHealthArticle(
        title: String, description: String = "", html: String = "", url: String = "",
        recommended: Boolean = false, topics: List<JsonObject> = emptyList(), hidden: Boolean = false
    ): JsonObject = addContent(ARTICLES, JsonObject().apply {
        addProperty("title", title)
        addProperty("description", description)
        addProperty("html", html)
        addProperty("url", url)
        addProperty("isRecommended", recommended)
        addProperty("isHidden", hidden)
        add("healthtopics", JsonArray().apply { topics.forEach { add(it.deepCopy()) } })
    })

    /** Adds a health tip, which is the one shown until a newer one is added. */
    fun addHealthTip(content: String, hidden: Boolean = false): JsonObject = addContent(TIPS, JsonObject().apply {
        addProperty("content", content)
        addProperty("isHidden", hidden)
    })

    /** Adds a health video at [link] (a YouTube link when [contentType] is "youtube"). */
    fun addHealthVideo(
        title: String, link: String, synopsis: String = "", featured: Boolean = false,
        contentType: String = "youtube", hidden: Boolean = false
    ): JsonObject = addContent(VIDEOS, JsonObject().apply {
        addProperty("title", title)
        addProperty("link", link)
        addProperty("synopsis", synopsis)
        addProperty("isFeatured", featured)
        addProperty("contentType", contentType)
        addProperty("isHidden", hidden)
    })

    /** Adds a health programme of the app [originApp], opened at [link]. */
    fun addHealthProgram(title: String, link: String, originApp: String = "", hidden: Boolean = false): JsonObject =
        addContent(PROGRAMS, JsonObject().apply {
            addProperty("title", title)
            addProperty("link", link)
            addProperty("originApp", originApp)
            addProperty("isHidden", hidden)
        })

    /** Adds a travel vaccination advised for [countries]. */
    fun addTravelVaccination(name: String, description: String, countries: List<String>): JsonObject =
        addContent(VACCINATIONS, JsonObject().apply {
            addProperty("name", name)
            addProperty("description", description)
            add("countries", JsonArray().apply { countries.forEach { add(it) } })
            addProperty("isHidden", false)
        })

    /** Adds a travel advisory, shown from [html] or else [url]. */
    fun addTravelAdvisory(title: String, description: String = "", html: String = "", url: String = ""): JsonObject =
        addContent(ADVISORIES, JsonObject().apply {
            addProperty("title", title)
            addProperty("description", description)
            addProperty("html", html)
            addProperty("url", url)
            addProperty("isHidden", false)
        })

    /** The ids of the topics the user follows. */
    fun healthTopicsOf(userId: String): List<String> =
        users[userId]?.get("healthTopics")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()

    private fun addContent(kind: String, item: JsonObject): JsonObject {
        val now = dateFormat().format(Date())
        item.addProperty("_id", newId())
        item.addProperty("createdAt", now)
        item.addProperty("updatedAt", now)
        healthContent.getOrPut(kind) { Collections.synchronizedList(mutableListOf()) }.add(0, item)
        return item
    }

    /** The content of [kind] that is shown, newest first. */
    private fun shown(kind: String): List<JsonObject> =
        healthContent[kind]?.toList()?.filter { it["isHidden"]?.asBoolean != true } ?: emptyList()

    private fun shownById(kind: String, id: String): JsonObject =
        shown(kind).firstOrNull { it["_id"].asString == id } ?: throw ApiException(404, "No $kind $id")

    private fun topicIdsOf(article: JsonObject): Set<String> =
        article["healthtopics"]?.asJsonArray?.map { it.asJsonObject["_id"].asString }?.toSet() ?: emptySet()

    /** The health advisor's content (anyone may read it) and the signed-in user's topics of interest. */
    private fun healthAdvisor(exchange: HttpExchange, method: String, parts: List<String>, body: JsonObject?): JsonElement {
        val query = exchange.requestURI.query.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val list = { items: List<JsonObject> -> data(JsonArray().apply { items.forEach { add(it) } }) }
        return when {
            method == "PUT" && parts == listOf("users", "me", "health-topics") -> {
                val userId = caller(exchange)
                val ids = body?.get("healthTopics")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
                    ?: throw ApiException(400, "healthTopics is required")
                val known = shown(TOPICS).map { it["_id"].asString }.toSet()
                ids.firstOrNull { it !in known }?.let { throw ApiException(400, "No health topic $it") }
                val user = users.getValue(userId)
                user.add("healthTopics", JsonArray().apply { ids.distinct().forEach { add(it) } })
                JsonObject().apply {
                    addProperty("status", "success")
                    addProperty("token", tokenOf(exchange))
                    add("data", user)
                }
            }
            method != "GET" -> throw ApiException(404, "No endpoint $method /${parts.joinToString("/")}")
            parts == listOf(ARTICLES) -> {
                var articles = shown(ARTICLES)
                if (query["recommended"] == "true") articles = articles.filter { it["isRecommended"]?.asBoolean == true }
                query["healthTopic"]?.let { topic -> articles = articles.filter { topic in topicIdsOf(it) } }
                query["relatedTo"]?.let { id ->
                    val topics = topicIdsOf(shownById(ARTICLES, id))
                    articles = articles.filter { it["_id"].asString != id && topicIdsOf(it).any { t -> t in topics } }
                }
                query["limit"]?.toIntOrNull()?.let { articles = articles.take(it) }
                list(articles)
            }
            parts == listOf("health-tips", "latest") -> data(shown(TIPS).firstOrNull())
            parts.size == 1 -> list(shown(parts[0]))
            parts.size == 2 && parts[0] in listOf(ARTICLES, VIDEOS, ADVISORIES) -> data(shownById(parts[0], parts[1]))
            else -> throw ApiException(404, "No endpoint $method /${parts.joinToString("/")}")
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

    /** Block and street by postal code, as the postal-code lookup answers them. */
    private val postalAddresses = ConcurrentHashMap<String, Pair<String, String>>()

    /** Makes the postal-code lookup know [postalCode] as block [block] of [street]. */
    fun addPostalAddress(postalCode: String, block: String, street: String) {
        postalAddresses[postalCode] = block to street
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery?.split("&")?.filter { it.contains("=") }?.associate {
            java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to
                java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()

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

    /** Kilometres between two positions on the earth (haversine). */
    private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }
    /** The user's COVID-19 test [testId], among the tests of their orders; 404 when there is none. */
    private fun covid19Test(userId: String, testId: String): JsonObject =
        ordersOf(userId).flatMap { it["items"]?.takeIf { i -> i.isJsonArray }?.asJsonArray?.toList().orEmpty() }
            .map { it.asJsonObject }.find { it["id"]?.asString == testId } ?: throw ApiException(404, "No test $testId")

    private fun certificateOf(testId: String, code: String): JsonObject? =
        issuedCertificates[testId]?.toList()?.find { it["certType"].asString == code }

    /** The certificate [code] of the test, bought; [withDocument] issues its document too. */
    private fun issueCertificate(testId: String, code: String, withDocument: Boolean): JsonObject {
        val info = certificateOf(testId, code) ?: JsonObject().apply {
            addProperty("id", newId())
            addProperty("certType", code)
            addProperty("certFormat", "pdf")
            addProperty("testId", testId)
            addProperty("createdAt", dateFormat().format(Date()))
        }.also { issuedCertificates.getOrPut(testId) { Collections.synchronizedList(mutableListOf()) }.add(it) }
        info.addProperty("updatedAt", dateFormat().format(Date()))
        if (withDocument) info.addProperty("certificationUrl", "http://localhost:$port/api/covid19/certificates/${info["id"].asString}")
        return info
    }

    /**
     * A page of the user's own that links/{key} hands out, as plain HTML: the health folder (clinical
     * records, medicines, temperatures) or the clinic booking (organisations, specialist appointments).
     */
    private fun page(key: String, userId: String): String {
        val user = users[userId] ?: throw ApiException(404, "No user $userId")
        val (title, rows) = when (key) {
            "my-health-folder" -> "My health folder" to clinicalRecords(userId).map { record ->
                "Record of ${record["createdAt"].asString}: " + listOf("currentMedicalCondition", "drugAllergies", "familyMedicalHistory", "others")
                    .flatMap { record[it]?.takeIf { v -> v.isJsonArray }?.asJsonArray?.map { v -> v.asString }.orEmpty() }.joinToString(", ")
            } + medicineRecords[userId].orEmpty().map { "Medicine: ${it["fileName"].asString}" } +
                temperatures(userId).map { "Temperature of ${it["createdAt"].asString}: ${it["temperature"].asDouble} °C" }
            "rmg-booking" -> "Clinic booking" to organizations[userId].orEmpty().map { "${it["name"].asString} (${it["rmgCode"].asString})" } +
                specialistAppointments(userId).map { "Appointment at ${it["time"].asString} with ${it["metaData"].asJsonObject["doctor"].asJsonObject["name"].asString}" }
            else -> throw ApiException(404, "No page $key")
        }
        fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>" +
            "<p>${escape(user["name"].asString)}</p><ul>" + rows.joinToString("") { "<li>${escape(it)}</li>" } + "</ul></body></html>"
    }

    /** The caller's order [orderId], if there is one. */
    private fun ownOrder(exchange: HttpExchange, orderId: String): JsonObject? =
        orders[orderId]?.takeIf { it["accountId"].asString == caller(exchange) }

    /** A COVID-19 test order of the user for [details] (the patient's, the test's): one test of [itemName], not done yet. */
    private fun newOrder(userId: String, total: Double, currency: String, status: String, details: JsonObject, itemName: String): JsonObject =
        JsonObject().apply {
            addProperty("id", newId())
            addProperty("_id", this["id"].asString)
            addProperty("accountId", userId)
            addProperty("type", "COVID19_TEST")
            addProperty("status", status)
            addProperty("amount", total)
            addProperty("totalAmount", total)
            addProperty("currency", currency)
            addProperty("createdAt", dateFormat().format(Date()) + orders.size.toString().padStart(6, '0'))
            add("items", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", newId())
                    add("patientName", details["name"])
                    addProperty("testResult", "UPCOMING")
                    add("orderItem", JsonObject().apply { addProperty("itemName", itemName); addProperty("unitPrice", total) })
                })
            })
            add("details", details.deepCopy())
        }.also { orders[it["id"].asString] = it }

    /**
     * Whether [order] can be cancelled: as it was filed, else (an order placed in the app) while it
     * is paid, its appointment still ahead and its test without a result. Cancelling clears it.
     */
    private fun cancellable(order: JsonObject): Boolean {
        order["cancellable"]?.takeIf { !it.isJsonNull }?.let { return it.asBoolean }
        val details = order["details"]?.asJsonObject ?: return false
        val clinic = synchronized(covid19Clinics) { covid19Clinics.find { it["id"].asString == details["clinic"]?.asString } }
        val slot = clinic?.let { slotOf(it, details["appointmentTimeSlot"]?.asString) } ?: return false
        return order["status"].asString == "paid" && slotTime(slot).after(Date()) &&
            order["items"].asJsonArray.all { it.asJsonObject["testResult"].asString == "UPCOMING" }
    }

    private fun slotOf(clinic: JsonObject, slotId: String?): JsonObject? =
        clinic["slots"].asJsonArray.map { it.asJsonObject }.find { it["slotId"].asString == slotId }

    /** When a slot (a clinic's or a specialist's) starts, in the clinics' time zone. */
    private fun slotTime(slot: JsonObject): Date =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone(CLINIC_TIME_ZONE) }
            .parse(slot["date"].asString + " " + slot["startTime"].asString)!!

    private fun clinic(id: String): JsonObject =
        synchronized(covid19Clinics) { covid19Clinics.find { it["id"].asString == id } } ?: throw ApiException(404, "No clinic $id")

    /** The clinic as the app gets it: without the tests and slots, which have their own endpoints. */
    private fun publicClinic(clinic: JsonObject): JsonObject =
        clinic.deepCopy().apply { remove("tests"); remove("slots") }

    /** The user's sessions in one of [statuses], as they stand now. */
    private fun appointmentsOf(userId: String, statuses: Set<String>): List<JsonObject> =
        userSessions[userId]?.values?.map { now(it) }?.filter { it["status"]?.asString in statuses } ?: emptyList()

    private fun startOf(session: JsonObject): String = session["timeStart"]?.takeIf { !it.isJsonNull }?.asString ?: ""

    /** The caller's session [sessionId]; 404 when the caller has no such session. */
    private fun ownSession(exchange: HttpExchange, sessionId: String): JsonObject =
        userSessions[caller(exchange)]?.get(sessionId)?.let { now(it) } ?: throw ApiException(404, "No session $sessionId")

    /** The caller's call request [sessionId] while the server still searches a doctor; 400 once it has ended. */
    private fun searching(exchange: HttpExchange, sessionId: String): JsonObject =
        ownSession(exchange, sessionId).takeIf { it["status"].asString == "grabbing" }
            ?: throw ApiException(400, "This call request has ended")

    /**
     * The session as it stands now: a call that rang past the ring timeout is missed and its room
     * closed; once it has a cost, the promo code applied to it is taken off its price.
     */
    private fun now(session: JsonObject): JsonObject {
        val promo = session["promoCode"]?.takeIf { !it.isJsonNull && session["cost"]?.isJsonObject == true }?.let { promoCode(it.asString) }
        if (promo != null) {
            val total = costTotal(session)
            val discount = minOf(promo["discount"].asDouble, total)
            session.addProperty("originalPrice", total)
            session.addProperty("price", total - discount)
            session.getAsJsonObject("cost").addProperty("promoAmount", discount)
        }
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

    private fun awaitsPayment(session: JsonObject) =
        session["status"]?.asString.let { it == "review-invoice" || it == "payment-failed" }

    /** The consultation, medicine and delivery of a session, before any promotion. */
    private fun costTotal(session: JsonObject): Double = session.getAsJsonObject("cost")?.let { cost ->
        maxOf(listOf("consultation", "totalPrescription", "delivery").sumOf { cost[it]?.asDouble ?: 0.0 }, 0.0)
    } ?: 0.0

    /** What a session costs: its price after a promotion, else its cost. */
    private fun bill(session: JsonObject): Double =
        session["price"]?.takeIf { !it.isJsonNull }?.asDouble ?: costTotal(session)

    /** The user's wallet, empty until credits are added. */
    private fun credits(userId: String): JsonObject = users.getValue(userId).let { user ->
        user.getAsJsonObject("credits") ?: JsonObject().apply {
            addProperty("onHold", 0.0)
            addProperty("current", 0.0)
            addProperty("withdrawn", 0.0)
            addProperty("pending", 0.0)
            addProperty("isUsedBefore", false)
        }.also { user.add("credits", it) }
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

    /** A sign-in's answer: a new token of the user [userId] and the user. */
    private fun authAnswer(userId: String) = JsonObject().apply {
        addProperty("status", "success")
        addProperty("token", signIn(userId))
        add("data", users.getValue(userId))
    }

    private fun success() = JsonObject().apply { addProperty("status", "success") }

    private fun key(id: String) = id.trim().lowercase()

    /** An e-mail address or phone number sent in a request; 400 when there is none. */
    private fun identifier(value: JsonElement?): String =
        value?.takeIf { !it.isJsonNull }?.asString?.trim()?.takeIf { it.isNotEmpty() }
            ?: throw ApiException(400, "An e-mail address or phone number is required")

    /** The account whose e-mail address or phone number is [id]. */
    private fun account(id: String): JsonObject? = users.values.firstOrNull { user ->
        listOf("email", "contact").any { field ->
            user[field]?.takeIf { !it.isJsonNull }?.asString?.let { key(it) == key(id) } == true
        }
    }

    /** Where a user's codes go: their phone number, else their e-mail address. */
    private fun destination(userId: String): String {
        val user = users.getValue(userId)
        return listOf("contact", "email").mapNotNull { user[it]?.takeIf { v -> !v.isJsonNull }?.asString }
            .firstOrNull { it.isNotBlank() } ?: throw ApiException(400, "The account has no e-mail address or phone number")
    }

    /** Sends a new random six-digit code for [purpose] to [destination]. */
    private fun sendCode(purpose: String, destination: String) {
        val code = String.format("%06d", random.nextInt(1_000_000))
        pendingCodes[purpose] = code
        outbox[key(destination)] = code
    }

    /** Checks the code sent for [purpose] and uses it up; 400 when it is wrong. */
    private fun useCode(purpose: String, otp: JsonElement?) {
        val sent = otp?.takeIf { !it.isJsonNull }?.asString
        if (sent == null || pendingCodes[purpose] != sent) throw ApiException(400, "Wrong verification code")
        pendingCodes.remove(purpose)
    }

    private fun validPassword(value: JsonElement?): String {
        val password = value?.takeIf { !it.isJsonNull }?.asString ?: ""
        if (password.length < 8) throw ApiException(400, "The password must have at least 8 characters")
        return password
    }

    private fun hash(userId: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$userId:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }

    /** The user of the sign-in token in the request's body, else the caller. */
    private fun pinUser(exchange: HttpExchange, body: JsonObject?): String =
        body?.get("token")?.takeIf { !it.isJsonNull }?.asString?.let { tokens[it] } ?: caller(exchange)

    /** A sign-in's answer: the new token and the user. */
    private fun signedIn(userId: String) = JsonObject().apply {
        addProperty("status", "success")
        addProperty("token", signIn(userId))
        addProperty("shouldSetPassword", false)
        add("data", users[userId])
    }

    companion object {
        const val DEFAULT_PORT = 8765
        private const val DEFAULT_DOSE_WAIT_DAYS = 21
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        private const val TOPICS = "health-topics"
        private const val ARTICLES = "health-articles"
        private const val TIPS = "health-tips"
        private const val VIDEOS = "health-videos"
        private const val PROGRAMS = "health-programs"
        private const val VACCINATIONS = "travel-vaccinations"
        private const val ADVISORIES = "travel-advisories"
        private val HEALTH_CONTENT = setOf(TOPICS, ARTICLES, TIPS, VIDEOS, PROGRAMS, VACCINATIONS, ADVISORIES)

        /** The symptom checker's triage levels, least urgent first. */
        private val TRIAGE_LEVELS = listOf("self_care", "consultation", "emergency")

        /** The profile fields a patient may change. */
        private val PROFILE_FIELDS = setOf(
            "name", "gender", "dob", "idType", "nationality", "isPR", "idNum", "contact", "email", "address",
            "insuredNRIC", "insuredRelationship"
        )

        /** The states in which an appointment can still be cancelled or rescheduled. */
        private val APPOINTMENT_OPEN = setOf("requested", "awaiting-client", "pending-consultation")

        /** The states of an appointment that has taken place, settled or not. */
        private val APPOINTMENT_PAST = setOf(
            "completed", "invoicing", "review-invoice", "pending-payment", "payment-failed", "pending-delivery"
        )

        /** The states of a queue number that no longer holds a place. */
        private val QUEUE_CLOSED = setOf("completed", "cancelled")

        private const val CLINIC_TIME_ZONE = "Asia/Singapore"

        /** The health records a user keeps, by kind: the field each is dated by, and the others it needs. */
        private val RECORD_KINDS = mapOf(
            "medicine-records" to ("date" to listOf("fileName")),
            "medical-reports" to ("dateOfReport" to listOf("fileName", "description")),
            "clinic-visits" to ("dateOfVisit" to listOf("clinic", "provider", "typeOfConsult"))
        )
    }
}
