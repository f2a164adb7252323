/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.opengl.vbo;

/** Only handed to the entities' constructors. */
public class VertexBufferObjectManager {
}
