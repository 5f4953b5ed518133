precision mediump float;
uniform sampler2D uTexture;
uniform vec2 uInvTargetSize;
uniform vec4 uColor;
uniform float uStrength;
varying vec2 vTexCoord;

void main() {
    vec4 sum = texture2D(uTexture, vTexCoord - uInvTargetSize) + texture2D(uTexture, vTexCoord)
            + texture2D(uTexture, vTexCoord + uInvTargetSize);
    gl_FragColor = mix(sum / 3.0, uColor, uStrength);
}
