package com.selbelix.tarefas;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Sphere;

/**
 * A ship: it moves by its velocidade and keeps its collision sphere and model matrix at its
 * posicion. The models fit in a sphere of radius 1, so escala is also the sphere's radius.
 */
public class Elemento3D {
    
    public Vector3 posicion;
    public Vector3 velocidade;
    public Sphere esfera;
    public Matrix4 matriz;
    
    private float escala;
    
    public Elemento3D(Vector3 posicion, float escala, Vector3 velocidade) {
        this.posicion = posicion;
        this.escala = escala;
        this.velocidade = velocidade;
        esfera = new Sphere(posicion, escala);
        matriz = new Matrix4();
    }
    
    public void update(float delta) {
        posicion.mulAdd(velocidade, delta);
        esfera.center.set(posicion);
        matriz.idt().translate(posicion).scale(escala, escala, escala);
    }
}
