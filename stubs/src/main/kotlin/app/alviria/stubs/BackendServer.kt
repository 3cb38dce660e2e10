// Stand-in for the app's holiday and ad-settings server (an outside server): a small HTTP server on
// this machine that computes its answers from holidays.csv.
package app.alviria.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.MonthDay

/**
 * Answers `GET /api/events/gba?alias=COUNTRY` with that country's holidays in the coming year and
 * `GET /api/ad-mob/app?id=APP` with ads switched off. The base URL is http://127.0.0.1:PORT/api/;
 * any other path answers 404.
 */
class BackendServer {
    private class Holiday(val id: Long, val alias: String, val day: MonthDay, val title: String, val description: String)

    private val holidays: List<Holiday> =
        javaClass.getResourceAsStream("/holidays.csv")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .map { line ->
                val (id, alias, day, title, description) = line.split(",", limit = 5)
                Holiday(id.toLong(), alias, MonthDay.parse("--$day"), title, description)
            }
    private var server: HttpServer? = null

    /** Starts on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
    fun start(port: Int): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext(EVENTS) { answer(it, EVENTS, "alias") { alias -> holidaysOf(alias, LocalDate.now()) } }
        http.createContext(AD_PREFS) { answer(it, AD_PREFS, "id") { id -> adPrefsOf(id) } }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Each holiday of the country on its next date from today on, soonest first. */
    private fun holidaysOf(alias: String, today: LocalDate) = holidays.filter { it.alias == alias }
        .map { holiday ->
            val thisYear = holiday.day.atYear(today.year)
            holiday to if (thisYear < today) holiday.day.atYear(today.year + 1) else thisYear
        }
        .sortedBy { it.second }
        .map { (holiday, date) ->
            mapOf("id" to holiday.id, "title" to holiday.title, "description" to holiday.description,
                "start_date" to date.toString(), "end_date" to date.toString())
        }

    /** Unit ids named after the app; a status "0" switches that ad off. */
    private fun adPrefsOf(appId: String) = mapOf("id" to 1,
        "app_id" to "stand-in~$appId", "banner_ad_id" to "stand-in/$appId-banner", "banner_status" to "0",
        "inertial_ads_id" to "stand-in/$appId-interstitial", "inertial_status" to "0")

    private fun answer(exchange: HttpExchange, path: String, param: String, body: (String) -> Any) {
        exchange.use {
            val query = it.requestURI.rawQuery.orEmpty().split("&").associate { pair ->
                URLDecoder.decode(pair.substringBefore("="), "UTF-8") to URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
            }
            val value = query[param]
            val (status, text) = when {
                it.requestURI.path != path -> 404 to "{\"error\":\"not found\"}"
                it.requestMethod != "GET" -> 405 to "{\"error\":\"GET only\"}"
                value.isNullOrEmpty() -> 400 to "{\"error\":\"$param is missing\"}"
                else -> 200 to Gson().toJson(body(value))
            }
            val bytes = text.toByteArray()
            it.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            it.sendResponseHeaders(status, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    companion object {
        private const val EVENTS = "/api/events/gba"
        private const val AD_PREFS = "/api/ad-mob/app"

        /** Runs the server on its own: `BackendServer [port]`, port 8080 by default. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = BackendServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("Serving http://127.0.0.1:$port/api/")
        }
    }
}
