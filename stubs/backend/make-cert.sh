#!/usr/bin/env bash
# Makes the TLS files for the stand-in of the app's backend (local runs and tests only).
# Usage: make-cert.sh [DIR]   (default target/stub-backend). Idempotent: removes and regenerates.
#   DIR/stub-backend.p12  self-signed key + certificate (SAN api.chatbackend.example, api.example, localhost)
#   DIR/stub-backend.crt  that certificate, PEM (e.g. for curl --cacert)
#   DIR/truststore.p12    that certificate as a trusted entry (-Djavax.net.ssl.trustStore=...)
# Password: $STUB_BACKEND_PASSWORD, default "changeit" (both stores).
set -euo pipefail
dir="${1:-target/stub-backend}"
pass="${STUB_BACKEND_PASSWORD:-changeit}"
mkdir -p "$dir"
rm -f "$dir/stub-backend.p12" "$dir/stub-backend.crt" "$dir/truststore.p12"
keytool -genkeypair -alias stub-backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.chatbackend.example" -ext "SAN=dns:api.chatbackend.example,dns:api.example,dns:localhost" \
  -storetype PKCS12 -keystore "$dir/stub-backend.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias stub-backend -storetype PKCS12 -keystore "$dir/stub-backend.p12" \
  -storepass "$pass" -file "$dir/stub-backend.crt"
keytool -importcert -noprompt -alias stub-backend -file "$dir/stub-backend.crt" \
  -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass"
echo "stub backend TLS files in $dir"
