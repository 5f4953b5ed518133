precision mediump float;
uniform sampler2D uTexture;
uniform vec2 uInvTargetSize;
uniform vec4 uColor;
uniform float uStrength;
varying vec2 vTexCoord;

void main() {
    vec4 sum = vec4(0.0);
    for (int i = -6; i <= 6; i++) {
        sum += texture2D(uTexture, vTexCoord + float(i) * uInvTargetSize);
    }
    gl_FragColor = mix(sum / 13.0, uColor, uStrength);
}
