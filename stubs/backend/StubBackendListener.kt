// Starts the stand-in backend once for a whole surefire run (tests and the app launcher), in the test
// JVM's own class loader, before any test runs. Registered as a JUnit listener in pom.xml.
package stubs.backend

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

class StubBackendListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        StubBackend.start(Integer.getInteger("stub.backend.port", 443))
    }
}
