// Stand-in for the IAM token service (a sign-in service, not rebuilt). It issues token pairs for
// the one API key given at start and refuses any other key, and it honours the refresh-token grant
// for refresh tokens it issued. Usage: node iam.js PORT APIKEY
const http = require('http');
const crypto = require('crypto');

const [port, apiKey] = process.argv.slice(2);
const refreshTokens = new Set();

function tokenPair() {
  const refreshToken = crypto.randomUUID();
  refreshTokens.add(refreshToken);
  return {
    access_token: crypto.randomUUID(),
    refresh_token: refreshToken,
    token_type: 'Bearer',
    expires_in: 3600,
    expiration: Math.floor(Date.now() / 1000) + 3600,
  };
}

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const form = new URLSearchParams(body);
    const grant = form.get('grant_type');
    let status = 400;
    let answer = { errorCode: 'invalid_grant', errorMessage: 'The API key or refresh token is not valid.' };
    if (req.method === 'POST' && ((grant === 'urn:ibm:params:oauth:grant-type:apikey' && form.get('apikey') === apiKey)
        || (grant === 'refresh_token' && refreshTokens.delete(form.get('refresh_token'))))) {
      status = 200;
      answer = tokenPair();
    }
    res.writeHead(status, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(answer));
  });
}).listen(Number(port), '127.0.0.1');
