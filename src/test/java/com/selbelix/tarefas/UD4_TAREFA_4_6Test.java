/*
 * Runs the game headless, as the engine would: crearXogo mocks GL, graphics, app and input, then
 * calls create and resize before each test. Tests then feed clicks through touchDown and frames
 * through render. They read the private naves, naveActual and terra fields by reflection, and
 * check drawn meshes, the log and texture deletion on the mocked GL.
 */
package com.selbelix.tarefas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/** Drives the game headless, as the engine would, with a mocked GL and a fixed delta of 0.5 s. */
public class UD4_TAREFA_4_6Test {
    
    private GL20 gl;
    private UD4_TAREFA_4_6 game;
    
    /**
     * Skips the class rather than failing it on ARM, and loads the libGDX natives only once for
     * the whole class.
     */
    @BeforeClass
    public static void cargarNativos() {
        String arch = System.getProperty("os.arch");
        assumeFalse("libGDX 1.9.11 ships no Linux Arm natives",
            arch.startsWith("arm") || arch.equals("aarch64"));
        GdxNativesLoader.load();
    }
    
    @Before
    public void crearXogo() {
        gl = mock(GL20.class);
        // Nonzero handles make the shader, program, buffer and texture creation calls in create
        // look successful.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writes 1 into the IntBuffer argument, so the compile and link status queries read as
        // success.
        Answer<Void> correcto = i -> {
            i.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        doAnswer(correcto).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(correcto).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getDeltaTime()).thenReturn(0.5f);
        Gdx.app = mock(Application.class);
        Gdx.input = mock(Input.class);
        // Real file handles, so create loads its models and textures from disk.
        Gdx.files = new LwjglFiles();
        // Lets the shaders look up uniforms that the mocked GL never reports, without throwing.
        ShaderProgram.pedantic = false;
        
        game = new UD4_TAREFA_4_6();
        game.create();
        game.resize(640, 480);
    }
    
    /**
     * Reading by name ties the tests to the field names; a rename fails here with
     * NoSuchFieldException.
     */
    private Object campo(String nome) throws Exception {
        Field field = UD4_TAREFA_4_6.class.getDeclaredField(nome);
        field.setAccessible(true);
        return field.get(game);
    }
    
    private Elemento3D nave(int indice) throws Exception {
        return ((Array<Elemento3D>) campo("naves")).get(indice);
    }
    
    private int naveActual() throws Exception {
        return (Integer) campo("naveActual");
    }
    
    private void renderizar(int veces) {
        for (int cont = 0; cont < veces; cont++) {
            game.render();
        }
    }
    
    /**
     * Counts one glDrawElements call per mesh drawn since the last clear, then clears so the next
     * count starts from zero.
     */
    private void verificarDebuxos(int mallas) {
        verify(gl, times(mallas)).glDrawElements(anyInt(), anyInt(), anyInt(), anyInt());
        clearInvocations(gl);
    }
    
    @Test
    public void debuxaSeteNavesEATerra() {
        game.render();
        verificarDebuxos(8);
    }
    
    @Test
    public void unClickLanzaANaveActualUnhaSoVez() throws Exception {
        game.touchDown(0, 0, 0, 0);
        game.render();
        game.touchDown(0, 0, 0, 0);
        assertEquals(150f, nave(0).velocidade.z, 0f);
        assertEquals(-175f, nave(0).posicion.z, 0f);
        assertEquals(0f, nave(1).velocidade.z, 0f);
        assertEquals(0, naveActual());
    }
    
    @Test
    public void aNavePasadaDe200SaeEAseguinteEActual() throws Exception {
        // After 6 frames the ship is at exactly 200, which still counts as in play; the 7th frame
        // takes it to 275.
        game.touchDown(0, 0, 0, 0);
        renderizar(6);
        assertEquals(0, naveActual());
        game.render();
        assertEquals(1, naveActual());
        assertEquals(275f, nave(0).posicion.z, 0f);
        // Drops the earlier frames' calls, so only the next frame is counted: six ships and the
        // Earth.
        clearInvocations(gl);
        game.render();
        assertEquals(275f, nave(0).posicion.z, 0f);
        verificarDebuxos(7);
        game.touchDown(0, 0, 0, 0);
        assertEquals(150f, nave(1).velocidade.z, 0f);
    }
    
    @Test
    public void aTerraXiraEVaiEVolveEn400() throws Exception {
        Terra terra = (Terra) campo("terra");
        game.render();
        assertEquals(50f, terra.matriz.getRotation(new Quaternion(), true).getAngleAround(Vector3.Y), 0.01f);
        renderizar(7);
        assertEquals(400f, terra.posicion.x, 0f);
        renderizar(16);
        assertEquals(-400f, terra.posicion.x, 0f);
        game.render();
        assertEquals(-350f, terra.posicion.x, 0f);
    }
    
    @Test
    public void aTerraVolveAindaQueUnFotogramaLongoPaseDe400() throws Exception {
        Terra terra = (Terra) campo("terra");
        renderizar(7);
        when(Gdx.graphics.getDeltaTime()).thenReturn(1f);
        game.render();
        when(Gdx.graphics.getDeltaTime()).thenReturn(0.25f);
        renderizar(2);
        assertEquals(400f, terra.posicion.x, 0f);
    }
    
    @Test
    public void aNaveQueChocaCoaTerraSae() throws Exception {
        // The Earth comes back to x -350 at frame 25, when the first ship, launched after frame
        // 19, is at z 125.
        renderizar(19);
        game.touchDown(0, 0, 0, 0);
        renderizar(5);
        assertEquals(0, naveActual());
        game.render();
        // On the collision frame the game logs and moves on to the next ship; the next render must
        // leave the hit ship where it stopped.
        verify(Gdx.app).log("AVISO", "CHOCA");
        assertEquals(1, naveActual());
        game.render();
        assertEquals(125f, nave(0).posicion.z, 0f);
    }
    
    @Test
    public void traslaSetimaNaveARoldaComezaDeNovo() throws Exception {
        int antes = 0;
        // Launches each ship in turn until the current one wraps from 6 to 0. The 100-frame cap
        // ends the loop if the game never wraps.
        for (int cont = 0; cont < 100 && !(antes == 6 && naveActual() == 0); cont++) {
            antes = naveActual();
            game.touchDown(0, 0, 0, 0);
            game.render();
        }
        assertEquals(6, antes);
        assertEquals(0, naveActual());
        for (int cont = 0; cont < 7; cont++) {
            assertEquals(-250f, nave(cont).posicion.z, 0f);
            assertEquals(0f, nave(cont).velocidade.z, 0f);
        }
    }
    
    @Test
    public void aoPecharLiberaAsDuasTexturas() {
        game.dispose();
        verify(gl, times(2)).glDeleteTexture(1);
    }
}
