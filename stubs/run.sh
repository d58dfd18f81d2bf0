#!/usr/bin/env bash
# Starts the stand-in backend (stubs/Backend.java) on 127.0.0.1:443 with a new self-signed
# certificate for its https hosts, runs the given command, then stops it.
# SMS and mails that it "sends" go to target/stub/outbox.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stub
rm -rf $dir && mkdir -p $dir
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 2 -dname CN=stand-in \
  -ext SAN=dns:www.service-backend.example,dns:www.profiles.example,dns:www.matrimony.example,dns:www.matrimonyportal.example \
  -keystore $dir/key.p12 -storetype PKCS12 -storepass changeit 2>/dev/null
keytool -exportcert -alias stub -keystore $dir/key.p12 -storepass changeit -file $dir/stub.cer 2>/dev/null
keytool -importcert -noprompt -alias stub -file $dir/stub.cer -keystore $dir/trust.p12 -storetype PKCS12 \
  -storepass changeit 2>/dev/null
java stubs/Backend.java stubs/data.txt $dir/outbox.txt $dir/key.p12 changeit &
pid=$!
trap 'kill $pid' EXIT
for _ in $(seq 100); do
  (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 $pid || exit 1
  sleep 0.2
done
"$@"
