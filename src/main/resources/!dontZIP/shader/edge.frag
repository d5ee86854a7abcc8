// Edge: the texture with an edge band of the given width and height (fractions of the texture)
// that fades between firstColor and secondColor as time runs from 0 to 1.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform vec3 firstColor;
uniform vec3 secondColor;
uniform float width;
uniform float height;

void main() {
    vec4 texel = texture2D(u_texture, v_texCoords);
    float edge = step(v_texCoords.x, width) + step(1.0 - width, v_texCoords.x)
            + step(v_texCoords.y, height) + step(1.0 - height, v_texCoords.y);
    vec3 band = mix(firstColor, secondColor, 0.5 + 0.5 * sin(time * 6.2831853));
    vec4 color = edge > 0.0 ? vec4(band, 1.0) : texel;
    gl_FragColor = v_color * color;
}
