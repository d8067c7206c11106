// Stand-in for the app's backend (https://api.chatbackend.example and https://api.example),
// written for local runs and tests. It is not the real service: no LLM runs here, every answer is
// computed from the request (see Backend.kt) and all state lives in memory until stop().
//
// One HTTPS server, on the address that api.chatbackend.example resolves to, answers both hosts (their paths do not overlap). TLS uses the
// PKCS12 keystore named by -Dstub.backend.keystore (password -Dstub.backend.keystore.password,
// default "changeit"); make-cert.sh beside this file creates it and a matching truststore.
//
// Test triggers, looked for in the last "user" message of a broker call
// (/chat_broker, /translation_broker, /openai_translation_broker):
//   AWS_API_TIMEOUT -> HTTP 503 with body {"message":"Service Unavailable"}, which the app turns into
//                      ConnectTimeoutException("AWS_API_TIMEOUT"). The call is still counted and its
//                      conversation and answer stored, so a later /retry returns the answer.
//   BACKEND_ERROR   -> HTTP 500 with body {"error":true,"message":"Internal Server Error"};
//                      nothing is stored or counted.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubBackend {
    private var server: HttpsServer? = null
    private var backend = Backend()

    /** Starts on the host's address, port [port] (0 picks a free port; see the returned server's address) with fresh state. */
    @Synchronized
    fun start(port: Int = 443): HttpsServer {
        check(server == null) { "stub backend already started" }
        val path = System.getProperty("stub.backend.keystore")
            ?: error("set -Dstub.backend.keystore=<PKCS12 keystore made by make-cert.sh>")
        val pass = System.getProperty("stub.backend.keystore.password", "changeit").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply { FileInputStream(path).use { load(it, pass) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, pass) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        // Sets up the JDK's TLS tables now: once a Robolectric test has put Conscrypt first among the JVM's
        // providers, setting them up fails on Conscrypt's EC parameters and the first exchange hangs.
        ssl.createSSLEngine()

        backend = Backend()
        // Listens where the app resolves its host (-Djdk.net.hosts.file), so each checkout can have its own address.
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getByName("api.chatbackend.example"), port), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        s.executor = Executors.newFixedThreadPool(4)
        s.start()
        server = s
        return s
    }

    @Synchronized
    fun stop() {
        server?.let {
            it.stop(0)
            (it.executor as? ExecutorService)?.shutdownNow()
        }
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val reply = try {
            val text = ex.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
            backend.route(ex.requestMethod, path, ex.requestHeaders, body)
        } catch (e: Exception) {
            backend.fail(path, 400, "bad request: ${e.message}")
        }
        val bytes = reply.body.toString().encodeToByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.write(bytes)
        println("[stub-backend] ${ex.requestMethod} $path -> ${reply.status}")
    }
}

/** Starts the stand-in on -Dstub.backend.port (default 443) and blocks until the JVM is stopped. */
fun main() {
    val port = System.getProperty("stub.backend.port")?.toInt() ?: 443
    val server = StubBackend.start(port)
    Runtime.getRuntime().addShutdownHook(Thread { StubBackend.stop() })
    println("[stub-backend] listening on https://${server.address.hostString}:${server.address.port}")
    Thread.currentThread().join()
}
