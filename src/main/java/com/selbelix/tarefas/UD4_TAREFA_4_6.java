package com.selbelix.tarefas;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Runs seven ships and one Terra; naveActual is the only ship the player can launch, and ships
 * below that index are neither updated nor drawn.
 */
public class UD4_TAREFA_4_6 extends Game implements InputProcessor {
    
    // Modelo libGDX a usar
    private Mesh meshNave;
    private Mesh meshTerra;
    
    // Array de naves a desenhar/controlar
    private Array<Elemento3D> naves;
    
    // Objeto Terra a desenhar/controlar
    private Terra terra;
    
    // Shader encargado de recibir los modelos
    private ShaderProgram shaderProgram;
    
    // Aquí almacenaremos la textura del modelo
    private Texture texturaNave;
    private Texture texturaTerra;
    
    // Cámara que usaremos para ver la escena
    private PerspectiveCamera camara3d;
    
    // Índice que almacenará a nave actual controlada
    // por el xogador.
    private int naveActual;
    
    @Override
    public void create() {
        // Compilar el shader
        shaderProgram = new ShaderProgram(
            Gdx.files.internal("vertex.vert"),
            Gdx.files.internal("fragment.frag"));
        
        // Comprobar que el shader compiló correctamente
        if (!shaderProgram.isCompiled()) {
            Gdx.app.log("ShaderError", shaderProgram.getLog());
            // The program exits after logging the compile errors, because rendering needs this
            // shader.
            System.exit(0);
        }
        
        
        // Cargar de disco el modelo
        ModelLoader loader = new ObjLoader();
        Model model;
        model = loader.loadModel(Gdx.files.internal("modelos/ship.obj"));
        // Only the first mesh of the loaded model is used.
        meshNave = model.meshes.get(0);
        
        
        model = loader.loadModel(Gdx.files.internal("modelos/tierra.obj"));
        meshTerra = model.meshes.get(0);
        
        
        // Cargar de disco la textura
        FileHandle imageFileHandle = Gdx.files.internal("modelos/ship.png");
        texturaNave = new Texture(imageFileHandle);
        
        imageFileHandle = Gdx.files.internal("modelos/tierra.jpg");
        texturaTerra = new Texture(imageFileHandle);
        
        
        // Crear la cámara
        camara3d = new PerspectiveCamera();
        
        // Crear el array de naves
        naves = new Array<Elemento3D>();
        inicializarNaves();
        
        // Crear la Terra
        terra = new Terra(
            new Vector3(0f, 0f, 100f), 25f,
            new Vector3(100f, 0f, 0f), 100f,
            new Vector3(0f, 1f, 0f));
        
        
        // Inicializamos la nave actual
        naveActual = 0;
        
        // Activar recepción de los eventos de entrada
        Gdx.input.setInputProcessor(this);
    }
    
    private void inicializarNaves() {
        naves.add(new Elemento3D(
            new Vector3(-380f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
        naves.add(new Elemento3D(
            new Vector3(-250f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
        naves.add(new Elemento3D(
            new Vector3(-120f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
        naves.add(new Elemento3D(
            new Vector3(10f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
        naves.add(new Elemento3D(
            new Vector3(140f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
        naves.add(new Elemento3D(
            new Vector3(270f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
        naves.add(new Elemento3D(
            new Vector3(400f, 0f, -250f),
            20f,
            new Vector3(0f, 0f, 0f)));
    }
    
    private void controlarTerra(float delta) {
        // Mover la Terra
        terra.update(delta);
        // Cambiar de sentido ao chegar aos límites
        if ((terra.posicion.x >= 400 & terra.velocidade.x > 0)
            | (terra.posicion.x <= -400 & terra.velocidade.x < 0)) {
            terra.velocidade.x *= -1;
        }
        // Comprobar choques con las naves
        for(int cont = naveActual; cont < naves.size; cont++) {
            Elemento3D nave = naves.get(cont);
            if (nave.esfera.overlaps(terra.esfera)) {
                Gdx.app.log("AVISO", "CHOCA");
                naveActual++;
                break;
            }
        }
    }
    
    private void controlarNaves(float delta) {
        // Actualizar la nave actual
        for(int cont = naveActual; cont < naves.size; cont++) {
            Elemento3D nave = naves.get(cont);
            nave.update(Gdx.graphics.getDeltaTime());
            if (nave.posicion.z > 200) {
                naveActual++;
                break;
            }
        }
        
        // Index 6 is the last of the seven ships added in inicializarNaves, so going past it
        // restarts the round; only z position and z speed are reset, and x keeps its starting
        // value.
        if (naveActual > 6) {
            naveActual = 0;
            for(Elemento3D nave : naves) {
                nave.posicion.z = -250f;
                nave.velocidade.z = 0f;
            }
        }
    }
    
    @Override
    public void render() {
        // Configura cor e borra o buffer
        Gdx.gl20.glClearColor(0f, 0f, 0f, 1);
        // The depth buffer is cleared each frame because depth testing is enabled below.
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        
        // Activa o test de profundidade (z-buffer)
        Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
        
        // Configurar la posición de la cámara mirando al origen de coordenadas
        camara3d.position.set(0, 500, 0);
        // Indicar cara onde mira
        camara3d.lookAt(0, 0, 0);
        // Actualizar la cámara
        camara3d.update();

        // Controlar la terra
        controlarTerra(Gdx.graphics.getDeltaTime());
        // Controlar as naves
        controlarNaves(Gdx.graphics.getDeltaTime());
        
        // Comezar a usar o shader
        shaderProgram.begin();
        
        // Activar a textura da nave
        texturaNave.bind(0);
        // Indicarlle ao shader que lea a textura nunha certa posición
        shaderProgram.setUniformi("u_texture", 0);
        
        // Enviar ao shader a matriz de vista do modelo da nave
        // para cada unha das naves
        for(int cont = naveActual; cont < naves.size; cont++) {
            Elemento3D nave = naves.get(cont);
            // cpy() is needed because Matrix4.mul changes the matrix in place; without it,
            // camara3d.combined would build up every ship's matrix across the loop.
            shaderProgram.setUniformMatrix("u_worldView",
                camara3d.combined.cpy().mul(nave.matriz));
            // Pedir que se dibuixe o modelo coa textura que se indicou
            // lerase unha textura no shader
            meshNave.render(shaderProgram, GL20.GL_TRIANGLES);
        }
        
        // Activar a textura da terra
        texturaTerra.bind(1);
        // Indicarlle ao shader que lea a textura nunha certa posición
        shaderProgram.setUniformi("u_texture", 1);
        
        // Enviar ao shader a matriz de vista do modelo da terra
        shaderProgram.setUniformMatrix("u_worldView",
            camara3d.combined.cpy().mul(terra.matriz));
        // Pedir que se dibuixe o modelo coa textura que se indicou
        // lerase unha textura no shader
        meshTerra.render(shaderProgram, GL20.GL_TRIANGLES);
        
        // Indicarlle ao shader que remate de ler modelos por esta vez
        shaderProgram.end();
        
        // Desactiva o test de profundidade (z-buffer)
        Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);
    }
    
    @Override
    public void resize(int width, int height) {
        // actualiza a matriz de proxección
        final float aspectRatio = (float) width / height;
        // Cambiar as dimesión do viewport
        camara3d.viewportWidth = aspectRatio;
        camara3d.viewportHeight = 1;
        
        // Modificar a distancia máxima ao que pode pintar
        camara3d.far = 5000f;
        // Distancia mínima ao que pode pintar
        camara3d.near = 0.1f;
        
        // Actualizar a cámara
        camara3d.update();
    }
    
    @Override
    public void dispose() {
        shaderProgram.dispose();
        meshNave.dispose();
        meshTerra.dispose();
        texturaNave.dispose();
        texturaTerra.dispose();
    }
    
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }
    
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }
    
    @Override
    public boolean keyTyped(char character) {
        return false;
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A tap is ignored while the current ship is already moving forward; any pointer or button
        // starts a stopped ship at z speed 150.
        if (naves.get(naveActual).velocidade.z > 0)
            return false;
        
        // Cambiar a velocidade da nave no eixo do z
        // (movela no eixo do z)
        naves.get(naveActual).velocidade.z = 150;
        
        return false;
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
    
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
    
    @Override
    public boolean scrolled(int amount) {
        return false;
    }
    
}
